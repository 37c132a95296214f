package com.bytedance.sdk.commonsdk.biz.proguard.comicread

/* The reimburse page's helpers under the short names ReimburseActivity imports. */
typealias l0 = StretchTextPreDrawListener
typealias o0 = HistoryTextBinder
typealias p0 = ReimburseHistoryBindingInflater
typealias r0 = ReimburseVipBinder
typealias s0 = ReimburseVipBindingInflater

package com.bytedance.sdk.commonsdk.biz.proguard.d

/** The upgrade ad popup under its short name (HomeFragment, ad 25). */
typealias n = com.bytedance.sdk.commonsdk.biz.proguard.dialog.AdDialog

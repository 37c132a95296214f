package com.bytedance.sdk.commonsdk.biz.proguard

/* The VIP plan rows' helpers under the short names VipViewAdapter imports. */
typealias b0 = StrikethroughSpanFunction
typealias o = VipAdapterItemClickListener

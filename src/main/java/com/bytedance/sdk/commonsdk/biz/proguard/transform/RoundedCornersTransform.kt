package com.bytedance.sdk.commonsdk.biz.proguard.transform

/** Rounded corners of radiusDp (k1.a), under the name the top banner's backdrop uses. */
typealias RoundedCornersTransform = com.bytedance.sdk.commonsdk.biz.proguard.k1.a

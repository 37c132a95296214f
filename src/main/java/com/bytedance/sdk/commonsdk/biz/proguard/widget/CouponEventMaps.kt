package com.bytedance.sdk.commonsdk.biz.proguard.widget

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils

/** pairMap under the name the floating coupon's close click uses: an event map of secondKey to secondValue. */
fun MiscUtils.buildEventMap(firstKey: String, firstValue: String, secondKey: String, secondValue: String) =
    pairMap(firstKey, firstValue, secondKey, secondValue)

package com.lorvera.comicman.mvvm.view.utils

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils

/** An event map of [secondKey] to [secondValue] (the key pair is the page the event belongs to). */
fun MiscUtils.createEventMap(firstKey: String, firstValue: String, secondKey: String, secondValue: String?): LinkedHashMap<String, String?> =
    linkedMapOf(secondKey to secondValue)

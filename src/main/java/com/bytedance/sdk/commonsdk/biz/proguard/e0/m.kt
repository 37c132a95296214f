package com.bytedance.sdk.commonsdk.biz.proguard.e0

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The main-thread dispatcher under the short name PayUtils switches back to (b). */
object m {
    @JvmField
    val b: CoroutineDispatcher = Dispatchers.Main
}

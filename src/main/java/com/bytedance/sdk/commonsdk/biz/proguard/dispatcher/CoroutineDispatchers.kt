package com.bytedance.sdk.commonsdk.biz.proguard.dispatcher

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers under the names the reader uses. */
object CoroutineDispatchers {
    @JvmStatic
    val io: CoroutineDispatcher get() = Dispatchers.IO
}

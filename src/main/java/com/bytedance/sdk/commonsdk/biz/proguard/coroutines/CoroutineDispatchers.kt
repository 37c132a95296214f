package com.bytedance.sdk.commonsdk.biz.proguard.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx Dispatchers under the name the reader and the welfare page call. */
object CoroutineDispatchers {
    @JvmStatic
    val io: CoroutineDispatcher
        get() = Dispatchers.IO
}

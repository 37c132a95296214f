package com.bytedance.sdk.commonsdk.biz.proguard.coroutines

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** kotlinx Dispatchers under the name the welfare page calls. */
object CoroutineDispatchers {
    @JvmStatic
    val io: CoroutineDispatcher
        get() = Dispatchers.IO
}

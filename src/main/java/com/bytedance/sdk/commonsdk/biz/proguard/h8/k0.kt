package com.bytedance.sdk.commonsdk.biz.proguard.h8

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The coroutine dispatchers under the short name PayUtils uses: b_3 is the IO pool for blocking SDK calls. */
object k0 {
    @JvmField
    val b_3: CoroutineDispatcher = Dispatchers.IO
}

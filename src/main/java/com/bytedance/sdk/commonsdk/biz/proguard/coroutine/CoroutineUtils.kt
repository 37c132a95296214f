package com.bytedance.sdk.commonsdk.biz.proguard.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The merged coroutine helper under the name the reader calls to launch a job. */
object CoroutineUtils {
    /** Launches [block] on [scope] in [context]; start, mask and marker are the unused defaults. */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(context, block = block)
}

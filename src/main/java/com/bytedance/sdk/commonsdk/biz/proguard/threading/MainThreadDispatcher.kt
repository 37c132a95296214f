package com.bytedance.sdk.commonsdk.biz.proguard.threading

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on the thread of [handler] (the main thread, from MainHandlerFactory). With
 * invokeImmediately, a coroutine already on that thread goes on at once instead of being posted.
 */
@OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)
class MainThreadDispatcher(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean
) : AbstractDefaultBase() {
    override val immediate: MainThreadDispatcher =
        if (invokeImmediately) this else MainThreadDispatcher(handler, name, true)

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        // Handler adds the delay to the uptime, so a huge delay is capped to keep it from overflowing.
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }
}

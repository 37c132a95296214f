package com.bytedance.sdk.commonsdk.biz.proguard.x5

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.FastDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * The merged helper the screens call: launch on a scope (o0), delay (T), run in a context (T0),
 * cancel a job (D), and make a FastDialogFragment from a binding inflater (U).
 */
object j {
    /** Launches [block] on [scope] in [context]; start, mask and marker are the unused defaults. */
    @JvmStatic
    fun o0(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        block: suspend CoroutineScope.() -> Unit,
        mask: Int,
        marker: Any?
    ): Job = scope.launch(context ?: EmptyCoroutineContext, block = block)

    @JvmStatic
    fun o0(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(context ?: EmptyCoroutineContext, block = block)

    @JvmStatic
    suspend fun T(millis: Long) = delay(millis)

    @JvmStatic
    suspend fun <T> T0(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
        withContext(context, block)

    @JvmStatic
    fun D(job: Job, cause: CancellationException?, mask: Int, marker: Any?) = job.cancel(cause)

    /** A FastDialogFragment that shows the layout [inflater] makes. */
    @JvmStatic
    fun <B : ViewBinding> U(inflater: (LayoutInflater) -> B): FastDialogFragment<B> =
        FastDialogFragment<B>().apply { bindingInflate = inflater }

    /** compareValues of two ints (the download list's position order). */
    @JvmStatic
    fun I(a: Int, b: Int): Int = a.compareTo(b)
}

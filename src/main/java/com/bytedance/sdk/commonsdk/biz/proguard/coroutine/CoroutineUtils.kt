package com.bytedance.sdk.commonsdk.biz.proguard.coroutine

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.melvitix.tools.base.FastDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/** The merged coroutine helper under the name the reader calls: launch, delay and a dialog factory. */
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

    @JvmStatic
    suspend fun delay(millis: Long) = kotlinx.coroutines.delay(millis)

    @JvmStatic
    fun <B : ViewBinding> createDialog(inflater: (LayoutInflater) -> B): FastDialogFragment<B> = j.U(inflater)
}

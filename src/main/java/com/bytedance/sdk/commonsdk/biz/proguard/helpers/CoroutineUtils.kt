package com.bytedance.sdk.commonsdk.biz.proguard.helpers

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadTask
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.melvitix.tools.base.FastDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/** The merged helper [j] under the name the welfare page calls: a dialog factory and a launch. */
object CoroutineUtils {
    @JvmStatic
    fun <B : ViewBinding> createDialog(inflater: (LayoutInflater) -> B): FastDialogFragment<B> = j.U(inflater)

    /**
     * Runs [task] on [scope] in [context], so the download ends with the scope; start, mask and
     * marker are the unused defaults.
     */
    @JvmStatic
    fun launch(
        scope: CoroutineScope,
        context: CoroutineContext?,
        start: Int,
        task: DownloadTask,
        mask: Int,
        marker: Any?
    ): Job = j.o0(scope, context, start, {
        task.scope = this
        task.download()
    }, mask, marker)
}

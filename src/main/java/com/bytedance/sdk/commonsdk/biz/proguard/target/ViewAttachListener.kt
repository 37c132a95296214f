package com.bytedance.sdk.commonsdk.biz.proguard.target

import android.graphics.Bitmap
import android.view.View
import androidx.annotation.MainThread
import androidx.collection.SimpleArrayMap
import coil.memory.ViewTargetRequestDelegate
import kotlinx.coroutines.Job
import java.util.UUID

/**
 * Restarts the current request when the view is attached again and disposes it when detached.
 */
internal class ViewAttachListener : View.OnAttachStateChangeListener {
    /**
     * Starts true so the attach right after registration does not restart a request.
     */
    var ignoreAttach = true

    var delegate: ViewTargetRequestDelegate? = null
    @Volatile
    var requestId: UUID? = null
    @Volatile
    var job: Job? = null
    var attached: Boolean = false
    val bitmapCache = SimpleArrayMap<Any,Bitmap>()

    @MainThread
    override fun onViewAttachedToWindow(v: View) {
        // The first attach after registration is skipped.
        if (ignoreAttach) {
            ignoreAttach = false
            return
        }
        val localDelegate = delegate
        if (localDelegate != null) {
            // Set only when a delegate exists to act on the attach.
            attached = true
            localDelegate.restart()
        }
    }

    @MainThread
    override fun onViewDetachedFromWindow(v: View) {
        // Cleared on detach so every later attach restarts the request.
        ignoreAttach = false
        delegate?.dispose()
    }
}

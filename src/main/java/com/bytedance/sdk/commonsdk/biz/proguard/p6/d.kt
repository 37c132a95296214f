package com.bytedance.sdk.commonsdk.biz.proguard.p6

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches the soft keyboard over [root]: a(height) when it opens (or changes height), b() when it
 * closes. The height is what the window lost at the bottom.
 */
class d(private val activity: Activity, private val root: View) : ViewTreeObserver.OnGlobalLayoutListener {
    private var listener: a? = null
    private var shownHeight = 0

    fun a(listener: a) {
        this.listener = listener
        root.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visible)
        val screenHeight = activity.window.decorView.rootView.height
        val keyboard = screenHeight - visible.bottom
        // Less than a sixth of the screen counts as no keyboard (navigation bars and the like).
        if (keyboard > screenHeight / 6) {
            if (keyboard != shownHeight) {
                shownHeight = keyboard
                listener?.a(keyboard)
            }
        } else if (shownHeight != 0) {
            shownHeight = 0
            listener?.b()
        }
    }

    interface a {
        fun a(height: Int)
        fun b()
    }
}

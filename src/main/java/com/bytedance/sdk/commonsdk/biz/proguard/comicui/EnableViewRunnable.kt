package com.bytedance.sdk.commonsdk.biz.proguard.comicui

import android.view.View

/** Enables the tapped task row again once its pause is over; a null view is left alone. */
class EnableViewRunnable(private val view: View?) : Runnable {
    override fun run() {
        view?.isEnabled = true
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.e7

import android.view.View

/** Enables the view again; posted after a tap disabled it, so quick repeat taps are ignored. */
class n(private val view: View) : Runnable {
    override fun run() {
        view.isEnabled = true
    }
}

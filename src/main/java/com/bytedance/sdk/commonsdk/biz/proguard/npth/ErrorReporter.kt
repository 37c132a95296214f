package com.bytedance.sdk.commonsdk.biz.proguard.npth

import android.util.Log

/** Reports errors the crash SDK caught in its own work (logged under "npth"). */
class ErrorReporter {
    fun report(tag: String, throwable: Throwable?) {
        Log.w("npth", tag, throwable)
    }

    companion object {
        @JvmField
        val instance = ErrorReporter()
    }
}

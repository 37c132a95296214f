package com.bytedance.sdk.commonsdk.biz.proguard.support

import android.util.Log

/** The app's debug log. */
object LogUtils {
    @JvmStatic
    fun log(message: String) {
        Log.d("comicman", message)
    }
}

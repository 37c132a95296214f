package com.bytedance.sdk.commonsdk.biz.proguard.common

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.storage.SpUtils

/**
 * The one-click-login SDK's start-up steps run by App before PhoneAuthManager.initSdk.
 */
object CommonUtils {
    /** The application context the SDK works with. */
    @JvmStatic
    var appContext: Context? = null
        private set

    /** Keeps the application context for the SDK. */
    @JvmStatic
    fun setup(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Drops an expired pre-login result: once the time stored under "timeend" has passed, the
     * cached number may no longer be used, so preInitStatus is cleared.
     */
    @JvmStatic
    fun prepare(context: Context) {
        val end = SpUtils.getLong(context, "timeend", 0L)
        if (end != 0L && System.currentTimeMillis() > end) {
            SpUtils.putBoolean(context, "preInitStatus", false)
            SpUtils.putLong(context, "timeend", 0L)
        }
    }
}

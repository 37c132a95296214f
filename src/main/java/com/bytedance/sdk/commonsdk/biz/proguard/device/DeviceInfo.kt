package com.bytedance.sdk.commonsdk.biz.proguard.device

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState

/**
 * The one-click-login SDK's device helpers: the main-thread poster for results, the checks
 * made before each step, permissions, the app name shown in the privacy text and a device
 * summary for reports.
 */
object DeviceInfo {
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs the task on the main thread: at once when already there, else posted. */
    @JvmStatic
    fun post(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else mainHandler.post(task)
    }

    /** Whether the SDK may run a step of the given kind (1 init, 2 pre-login, 3 auth page). */
    @JvmStatic
    fun isEnabled(type: Int, context: Context?): Boolean = context != null && SdkState.enabled

    /** The check before pre-login (2) and the auth page (3): the SDK was set up with a context. */
    @JvmStatic
    fun checkEnv(type: Int, context: Context?): Boolean = isEnabled(type, context)

    @JvmStatic
    fun checkPermission(context: Context, permission: String): Boolean =
        context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** The app's name, which the privacy text says gets the phone's number. */
    @JvmStatic
    fun getPhoneNumber(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** Brand, model and Android version, for the SDK's reports. */
    @JvmStatic
    fun getInfo(): String = Build.BRAND + ";" + Build.MODEL + ";" + Build.VERSION.RELEASE
}

package com.bytedance.sdk.commonsdk.biz.proguard.storage

import android.content.Context
import java.io.File

/** Where the crash SDK keeps its files: filesDir/npth, one folder per session. */
object CrashPaths {
    @JvmStatic
    fun crashDir(context: Context): File = File(context.filesDir, "npth")

    @JvmStatic
    fun sessionDir(context: Context, sessionId: String?): File = File(crashDir(context), sessionId ?: "default")
}

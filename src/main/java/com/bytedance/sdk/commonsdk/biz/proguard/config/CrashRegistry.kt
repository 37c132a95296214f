package com.bytedance.sdk.commonsdk.biz.proguard.config

import com.apm.insight.CrashType
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The callbacks the app registers with the crash SDK: each may name extra files to send with a
 * crash and hears when they were uploaded.
 */
class CrashRegistry {
    interface CrashInfoCallback {
        fun crashFileList(type: CrashType?): List<File>?

        fun onFileUpload(files: List<File>)
    }

    val crashInfoCallbacks: MutableList<CrashInfoCallback> = CopyOnWriteArrayList()

    companion object {
        @JvmField
        val instance = CrashRegistry()
    }
}

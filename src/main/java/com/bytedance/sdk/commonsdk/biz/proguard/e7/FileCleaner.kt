package com.bytedance.sdk.commonsdk.biz.proguard.e7

import java.io.File

/** Removes a file left by an earlier download before a new one starts. */
object FileCleaner {
    @JvmStatic
    fun delete(path: String): Boolean {
        val file = File(path)
        return file.exists() && file.delete()
    }
}

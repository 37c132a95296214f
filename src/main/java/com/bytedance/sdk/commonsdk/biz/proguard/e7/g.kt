package com.bytedance.sdk.commonsdk.biz.proguard.e7

import android.Manifest

/** The permissions the chat page's file chooser needs (a): reading and writing shared storage. */
object g {
    @JvmField
    val a = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
}

/*
 * Builds a view intent for a downloaded APK file and starts the installer with it, using a content
 * URI or a plain file URI depending on the platform level.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File

/** Hands a downloaded APK to the system installer (through the app's file provider from Android 7 on). */
fun Context.installApk(file: File) {
    val intent = Intent(Intent.ACTION_VIEW)
    // Needed because this extension may be called on a context that is not an activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // From Android 7 on, passing a file URI to another app throws, so the file goes through
    // FileProvider with a read grant instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
    } else {
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
    }
    startActivity(intent)
}

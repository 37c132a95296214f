/*
 * Holds the external storage read and write permissions and asks the system for any set of
 * permissions through ActivityCompat, with the result going back to the activity under
 * requestCode.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat

object PermissionHelper {

    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    )

    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode)
    }

}

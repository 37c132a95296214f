package com.bytedance.sdk.commonsdk.biz.proguard.util

import android.widget.Toast

/** The one Toast that the app reuses, so messages replace each other instead of stacking. */
object ToastHolder {
    @JvmField
    var toast: Toast? = null
}

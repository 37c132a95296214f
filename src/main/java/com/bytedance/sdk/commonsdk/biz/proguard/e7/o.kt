package com.bytedance.sdk.commonsdk.biz.proguard.e7

import android.app.Activity
import android.view.View

/** Status-bar helpers: a() its height, c() pads a view's top by it. */
object o {
    @JvmStatic
    fun a(activity: Activity): Int {
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun c(activity: Activity, view: View) {
        view.setPadding(view.paddingLeft, a(activity), view.paddingRight, view.paddingBottom)
    }
}

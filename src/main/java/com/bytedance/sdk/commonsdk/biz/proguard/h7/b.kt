package com.bytedance.sdk.commonsdk.biz.proguard.h7

import android.content.Context
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet

/**
 * The bottom sheet (BottomSheet) under the short name the share and buy-chapter dialogs use:
 * e(cancelable, outside) its cancel settings, a() builds it, f() (BottomSheet's) shows it, b() dismisses it.
 */
open class b(context: Context, view: View, gravity: Int) : BottomSheet(context, view, gravity) {
    fun e(cancelable: Boolean, onTouchOutside: Boolean) = setCancelable(cancelable, onTouchOutside)

    fun a() = create()

}

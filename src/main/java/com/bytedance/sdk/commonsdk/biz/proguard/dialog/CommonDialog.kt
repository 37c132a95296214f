package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Dialog
import android.content.Context

/**
 * The Dialog of AbstractDialogFragment: a back press goes to backPressedListener when one is set,
 * otherwise the dialog handles it as usual.
 */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    var backPressedListener: (() -> Unit)? = null

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        backPressedListener?.invoke() ?: super.onBackPressed()
    }
}

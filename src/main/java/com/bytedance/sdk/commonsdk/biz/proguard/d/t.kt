package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.view.View
import androidx.fragment.app.DialogFragment

/** A dialog's cancel button: dismisses it. */
class t(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.view.View
import androidx.fragment.app.DialogFragment

/** A dialog's confirm button: dismisses it, then runs the action (title is the text it asked about). */
class r(private val dialog: DialogFragment, val title: String, private val action: () -> Unit) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        action()
    }
}

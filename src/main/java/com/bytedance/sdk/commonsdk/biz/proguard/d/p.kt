package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.app.Activity
import com.lorvera.comicman.databinding.DialogPayMessageBinding
import com.melvitix.tools.base.FastDialogFragment

/**
 * Binds the server-message dialog: it shows msg and can't be cancelled; its button closes the dialog
 * and the pay screen that has nothing to offer.
 */
class p(
    private val fragment: FastDialogFragment<*>,
    private val msg: String?,
    private val activity: Activity
) : (DialogPayMessageBinding) -> Unit {
    override fun invoke(binding: DialogPayMessageBinding) {
        fragment.dialogCancelable = false
        fragment.cancelableOnTouchOutside = false
        binding.tvContent.text = msg
        binding.tvConfirm.setOnClickListener {
            fragment.dismiss()
            activity.finish()
        }
    }
}

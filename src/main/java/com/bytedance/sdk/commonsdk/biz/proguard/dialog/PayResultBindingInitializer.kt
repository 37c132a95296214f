/*
 * Runs on a pay-result dialog fragment's binding to make the dialog non-dismissable by back press
 * or outside touches, and attaches DialogConfirmListener to its positive and dismiss buttons. It
 * passes itself to the listener, exposing fragment and onDismiss as JVM fields, and reads the
 * buttons from fragment.binding, so that binding must be a DialogPayResultBinding.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.bytedance.sdk.commonsdk.biz.proguard.DialogConfirmListener
import com.lorvera.comicman.databinding.DialogPayResultBinding
import com.melvitix.tools.base.FastDialogFragment

class PayResultBindingInitializer(@JvmField val fragment: FastDialogFragment<*>, @JvmField val onDismiss:() -> Unit):(DialogPayResultBinding) ->Unit{
    override fun invoke(binding: DialogPayResultBinding) {
        fragment.dialogCancelable=false
        fragment.cancelableOnTouchOutside=false
        (fragment.binding as DialogPayResultBinding).btPositive.setOnClickListener(DialogConfirmListener(0,this))
        (fragment.binding as DialogPayResultBinding).ivDismiss.setOnClickListener(DialogConfirmListener(1,this))
    }
}

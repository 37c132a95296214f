package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.bytedance.sdk.commonsdk.biz.proguard.DialogConfirmListener
import com.lorvera.comicman.databinding.DialogPayResultBinding
import com.melvitix.tools.base.FastDialogFragment

class PayResultBindingInitializer(val fragment: FastDialogFragment, val onDismiss:() -> Unit):(DialogPayResultBinding) ->Unit{
    override fun invoke(binding: DialogPayResultBinding) {
        // Both kinds of cancelling are turned off, leaving closing to buttons b and c, wired with
        // indexes 0 and 1.
        fragment.cancelable=false
        fragment.cancelableOnTouchOutside=false
        (fragment.binding as DialogPayResultBinding).b.setOnClickListener(DialogConfirmListener(0,this))
        (fragment.binding as DialogPayResultBinding).c.setOnClickListener(DialogConfirmListener(1,this))
    }
}

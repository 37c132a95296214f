/*
 * Configures the reimburse-VIP dialog so it cannot be cancelled by back press or by touching
 * outside. The positive button gets a listener that holds this binder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.databinding.DialogReimburseVipBinding
import com.lorvera.comicman.mvvm.view.activity.ReimburseActivity
import com.melvitix.tools.base.AbstractDialogFragment
import com.melvitix.tools.base.FastDialogFragment

class ReimburseVipBinder(
    val fragment: FastDialogFragment<*>,
    val activity: ReimburseActivity
) : Function1<DialogReimburseVipBinding, Unit> {
    override fun invoke(binding: DialogReimburseVipBinding) {
        val dialog: AbstractDialogFragment<*> = fragment
        dialog.dialogCancelable = false
        dialog.cancelableOnTouchOutside = false
        binding.btPositive.setOnClickListener(ReimburseVipClickListener(this))
    }

}

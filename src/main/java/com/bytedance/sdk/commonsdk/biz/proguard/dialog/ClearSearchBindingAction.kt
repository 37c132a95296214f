/*
 * Supplies the clear-search dialog's setup callback and hands itself to a DialogCloseListener on
 * each of the two buttons.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.bytedance.sdk.commonsdk.biz.proguard.DialogCloseListener
import com.lorvera.comicman.databinding.DialogClearSearchBinding
import com.melvitix.tools.base.FastDialogFragment

/**
 * Wires the clear-search dialog's two buttons.
 */
class ClearSearchBindingAction(
    @JvmField val fragment: FastDialogFragment<DialogClearSearchBinding>,
    @JvmField val onCancel: () -> Unit
) : (DialogClearSearchBinding) -> Unit {

    /**
     * Views are read from fragment.binding instead of p1; index 0 goes with the confirm view and 1
     * with the cancel view.
     */
    override fun invoke(p1: DialogClearSearchBinding) {
        fragment.binding.tvConfirm.setOnClickListener(DialogCloseListener(0, this))
        fragment.binding.tvCancel.setOnClickListener(DialogCloseListener(1, this))
    }

}

/*
 * Acts as the setup callback for a FastDialogFragment holding a DialogClearCacheBinding, and
 * passes itself to each IndexedClickListener along with an index.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.IndexedClickListener
import com.lorvera.comicman.databinding.DialogClearCacheBinding
import com.melvitix.tools.base.FastDialogFragment

/**
 * Sets the clear-cache dialog's title and wires its two buttons.
 */
class ClearCacheBindingAction(
    val fragment: FastDialogFragment<DialogClearCacheBinding>,
    val text: String,
    val onConfirm: () -> Unit,
    activity: FragmentActivity
) : (DialogClearCacheBinding) -> Unit {

    /**
     * Views are read through fragment.binding rather than p1, so that binding must already be
     * available when this runs; index 0 marks the content view and 1 the cancel view.
     */
    override fun invoke(p1: DialogClearCacheBinding) {
        fragment.binding.title.text = text
        fragment.binding.tvUnfavoriteContent.setOnClickListener(IndexedClickListener(0, this))
        fragment.binding.tvUnfavoriteCancel.setOnClickListener(IndexedClickListener(1, this))
    }

}

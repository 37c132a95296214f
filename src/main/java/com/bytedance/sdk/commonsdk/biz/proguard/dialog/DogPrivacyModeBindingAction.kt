/*
 * Serves as the privacy-mode dialog's setup callback and attaches one DogPrivacyClickListener that
 * receives this action.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.lorvera.comicman.databinding.DialogDogPrivacyModeBinding
import com.melvitix.tools.base.FastDialogFragment

/**
 * Wires the privacy-mode dialog's button.
 */
class DogPrivacyModeBindingAction(
    val fragment: FastDialogFragment<DialogDogPrivacyModeBinding>,
    val onDismiss: () -> Unit
) : (DialogDogPrivacyModeBinding) -> Unit {

    /**
     * The button is reached through fragment.binding rather than p1, so that binding must already
     * be set.
     */
    override fun invoke(p1: DialogDogPrivacyModeBinding) {
        fragment.binding.btnTurnOn.setOnClickListener(DogPrivacyClickListener(this))
    }

}

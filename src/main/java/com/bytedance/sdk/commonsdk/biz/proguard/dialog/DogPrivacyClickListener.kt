package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.View

/**
 * The turn-on button of the privacy ("dog") mode dialog: closes the dialog and runs onDismiss.
 */
class DogPrivacyClickListener(private val action: DogPrivacyModeBindingAction) : View.OnClickListener {
    override fun onClick(v: View) {
        action.fragment.dismiss()
        action.onDismiss()
    }
}

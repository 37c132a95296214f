/*
 * Fills the ad-version pay dialog's views as the binding callback of a FastDialogFragment. It sets
 * the content text and wires the OK button to close the dialog and open JointMemberActivity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.lorvera.comicman.databinding.DialogAdVersionPayBinding
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import com.melvitix.tools.base.FastDialogFragment

class AdVersionPayDialogContent(
    private val dialog: FastDialogFragment<*>,
    private val content: String,
    private val activity: FragmentActivity
) : (DialogAdVersionPayBinding) -> Unit {
    /**
     * Reads the views through dialog.binding cast to this binding type; the cast throws if the
     * fragment holds another binding.
     */
    override fun invoke(it: DialogAdVersionPayBinding) {
        (dialog.binding as DialogAdVersionPayBinding).content.text = content
        (dialog.binding as DialogAdVersionPayBinding).tvOK.setOnClickListener {
            // Dismisses first, then starts the activity with the host activity as context.
            dialog.dismiss()
            activity.startActivity(Intent(activity, JointMemberActivity::class.java))
        }
    }
}

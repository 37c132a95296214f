/*
 * Sets up the edit-sex bottom dialog. It anchors the dialog at the bottom with a swipe animation
 * and gives each of its three options a DialogClickListener that carries an index.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.Gravity
import com.bytedance.sdk.commonsdk.biz.proguard.DialogClickListener
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogEditSexBinding
import com.lorvera.comicman.mvvm.view.activity.SetUpEditActivity
import com.melvitix.tools.base.FastDialogFragment

class DialogEditSexInit(
    val dialog: FastDialogFragment<DialogEditSexBinding>,
    val activity: SetUpEditActivity
) : (DialogEditSexBinding) -> Unit {
    override fun invoke(p1: DialogEditSexBinding) {
        dialog.gravity = Gravity.BOTTOM
        dialog.windowAnimations = R.style.AnimationSwipe
        // The indices do not follow the visual order: firstOption gets 0, thirdOption gets 1 and
        // secondOption gets 2. Any handler of those indices must use this mapping.
        p1.firstOption.setOnClickListener(DialogClickListener(0, this))
        p1.thirdOption.setOnClickListener(DialogClickListener(1, this))
        p1.secondOption.setOnClickListener(DialogClickListener(2, this))
    }
}

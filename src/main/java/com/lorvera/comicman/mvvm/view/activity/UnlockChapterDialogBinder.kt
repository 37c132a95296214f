/*
 * Configures a FastDialogFragment hosting the second unlock-chapter layout once its binding is
 * ready. The dialog is pinned to the bottom, cannot be dismissed by an outside tap, and gets a
 * cancel callback, a window animation, two click listeners, two texts and an image. The listeners
 * and the cancel callback all receive this binder, which exposes the dialog and activity through
 * readActivity and hostFragment.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.Gravity
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.z
import com.bytedance.sdk.commonsdk.biz.proguard.l
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.databinding.DialogUnlockChapter2Binding
import com.melvitix.tools.base.FastDialogFragment
import kotlin.Unit
import kotlin.jvm.internal.Lambda

class UnlockChapterDialogBinder(
    val dialog: FastDialogFragment<*>,
    val activity: ComicReadActivity,
) : Lambda<Unit>(1), Function1<DialogUnlockChapter2Binding, Unit> {
    /** The reader and the dialog under the names the dialog's buttons (CannotWaitClickListener) read. */
    val readActivity: ComicReadActivity
        get() = activity

    val hostFragment: FastDialogFragment<*>
        get() = dialog

    override fun invoke(binding: DialogUnlockChapter2Binding) {
        dialog.cancelableOnTouchOutside = false
        dialog.gravity = Gravity.BOTTOM
        dialog.onCancelCallback = z(this)
        dialog.windowAnimations = 2131755761

        binding.btnAction.setOnClickListener(l(0, this))
        val content: String? = dialog.getString(2131689592)
        // Resource strings are passed through StringCodec.decodeWithSalt with salt lf before
        // display; a null getString result shows an empty text instead.
        binding.tvContent.text = if (content != null) StringCodec.decodeWithSalt(content, "lf") else ""
        val titleTip: String? = dialog.getString(2131689594)
        binding.tvTitleTip.text = if (titleTip != null) StringCodec.decodeWithSalt(titleTip, "lf") else ""
        binding.ivImage.setImageResource(2131493134)
        binding.ivAction.setOnClickListener(l(1, this))
    }
}

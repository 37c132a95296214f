/*
 * Sets up the new-user dialog after inflation. It installs a back-press action that can trigger a
 * follow-up step on the reading activity. It also builds the double-option text with an inline
 * icon. Both text views get click handlers tagged 0 and 1, and each handler refers back to this
 * binder.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.text.SpannableString
import android.text.Spanned
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.ClickHandler
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.widget.CenteredImageSpan
import com.lorvera.comicman.databinding.DialogNewUserBinding
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.melvitix.tools.base.FastDialogFragment

class NewUserDialogBinder(
    val fragment: FastDialogFragment<*>,
    val activity: ComicReadActivity,
) : Function1<DialogNewUserBinding, Unit> {

    override fun invoke(binding: DialogNewUserBinding) {
        fragment.backPressedCallback = NewUserPromptAction(this)
        val string: String? = fragment.getString(2131689817)
        // The stored text is decoded with the salt before it becomes the spannable.
        val spannableString = SpannableString(if (string != null) StringCodec.decodeWithSalt(string, "lf") else "")
        val drawable = ContextCompat.getDrawable(fragment.attachedContext(), 2131493008)
        // The icon is sized in dp and converted to pixels, 34 wide by 29 high; bounds are set only
        // when the drawable exists.
        drawable?.setBounds(
            0, 0,
            MiscUtils.dpToPx("Resources.getSystem()", 1, 34.0f).toInt(),
            MiscUtils.dpToPx("Resources.getSystem()", 1, 29.0f).toInt()
        )
        // The icon replaces characters 4 and 5 of the decoded text, so that text must be at least
        // six characters long.
        spannableString.setSpan(CenteredImageSpan(drawable), 4, 6, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        binding.tvDouble.text = spannableString
        // The integer tells the shared handler which view was clicked: 0 for the double option, 1
        // for close.
        binding.tvDouble.setOnClickListener(ClickHandler(0, this))
        binding.tvClose.setOnClickListener(ClickHandler(1, this))
    }
}

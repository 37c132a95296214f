/*
 * Builds the text for the reimburse-history dialog and wires its close button. It turns the given
 * text into a spannable and passes it through the span applier made from this binder. It then
 * enables link handling only if clickable spans are present. Finally it assigns the text to the
 * history view.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import com.lorvera.comicman.databinding.DialogReimburseHistoryBinding
import com.melvitix.tools.base.FastDialogFragment

class HistoryTextBinder(
    val fragment: FastDialogFragment<*>,
    val text: String
) : (DialogReimburseHistoryBinding) -> Unit {
    override fun invoke(binding: DialogReimburseHistoryBinding) {
        // The applier runs before the span query below, so the query finds any clickable spans
        // attached by this point.
        val applyBoldSpans: BoldSpanLambda = BoldSpanLambda(this)
        val spannableString = SpannableString(text)
        applyBoldSpans.invoke(spannableString)
        val tvHistory = binding.tvHistory
        val clickableSpans =
            spannableString.getSpans<ClickableSpan>(0, spannableString.length, ClickableSpan::class.java)
        // Clickable spans only react to touches with a link movement method
        if (clickableSpans.isNotEmpty()) {
            // A zero highlight color keeps a pressed link from being tinted.
            tvHistory.highlightColor = 0
            tvHistory.movementMethod = LinkMovementMethod.getInstance()
        }
        tvHistory.text = spannableString
        binding.ivClose.setOnClickListener(HistoryClickListener(this))
    }
}

/*
 * Shortens a text view's content to two lines with a trailing link that opens the full text, on
 * the first pre-draw. pageCounter.count works as a once-only flag, so the work is done only while
 * it is 0. Text that fits in two lines is kept whole, and in both cases the part from index 4 on
 * is bolded.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.counter.PageCounter
import com.lorvera.comicman.mvvm.view.activity.ReimburseActivity

class StretchTextPreDrawListener(
    val activity: ReimburseActivity,
    val pageCounter: PageCounter,
    val text: String
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        if (pageCounter.count == 0 && text.length > 4) {
            // getLineStart(2) is the offset where the third line begins; if it is not below the
            // text length, the text already fits in two lines.
            var lineStart = ReimburseActivity.getBinding(activity).i.getLayout().getLineStart(2)
            if (lineStart < text.length) {
                // Cut the text before the third line to leave room for the "more" link.
                lineStart -= 5
                val subString = text.substring(0, lineStart)
                // Example: 100 characters of text with the third line at 40 keeps 35 characters,
                // plus the 7-character suffix, giving 42; bold then covers 4 to 40 and the link
                // covers 40 to 42.
                val content = subString + " ...\u201d\u66f4\u591a"
                val spannableString = SpannableString(content)
                spannableString.setSpan(StyleSpan(1), 4, content.length - 2, 17)
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(activity.getActivity(), 2131034165)), content.length - 2, content.length, 17)
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        ReimburseActivity.showFullText(activity, text)
                    }

                    // Leaves the link without the default colour and underline.
                    override fun updateDrawState(ds: TextPaint) {
                    }
                }, content.length - 2, content.length, 17)
                ReimburseActivity.getBinding(activity).i.setText(spannableString)
                ReimburseActivity.getBinding(activity).i.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ReimburseActivity.showFullText(activity, text)
                    }
                })
                // Returning true in both branches lets the frame draw; the count keeps later
                // passes from cutting the already shortened text again.
                pageCounter.count++
                return true
            }
            pageCounter.count++
            val spannableString2 = SpannableString(text)
            spannableString2.setSpan(StyleSpan(1), 4, text.length, 17)
            ReimburseActivity.getBinding(activity).i.setText(spannableString2)
            return true
        }
        return true
    }
}

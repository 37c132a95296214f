/*
 * Adds a bold default typeface span for the holder's text to a given SpannableString, by calling
 * SpanUtils.applySpan whenever the function is invoked.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.graphics.Typeface
import android.text.SpannableString
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils

class BoldSpanLambda(val holder: HistoryTextBinder) : Function1<SpannableString, Unit> {

    override fun invoke(spannableString: SpannableString) {
        with(SpanUtils) {
            spannableString.applySpan(holder.text, typeface = Typeface.DEFAULT_BOLD)
        }
    }
}

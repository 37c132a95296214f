package com.bytedance.sdk.commonsdk.biz.proguard.span

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.view.View

/**
 * Styles the first occurrence of [text] (searched from startIndex) inside a SpannableString: bold,
 * italics, colour, background, typeface, size in px, underline, any extra span, and a click action
 * (which makes it a link in the given colour). Text that isn't there is left as it is.
 */
object SpanUtils {
    val instance: SpanUtils get() = this

    fun applySpan(
        spannable: SpannableString,
        text: String,
        startIndex: Int = 0,
        isBold: Boolean = false,
        isItalics: Boolean = false,
        color: Int = 0,
        backgroundColor: Int? = null,
        typeface: Typeface? = null,
        textSize: Int? = null,
        isUnderLine: Boolean = false,
        span: Any? = null,
        onClick: ((View) -> Unit)? = null
    ): SpannableString {
        val start = spannable.indexOf(text, startIndex)
        if (text.isEmpty() || start < 0) return spannable
        val end = start + text.length
        val flags = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        when {
            isBold && isItalics -> spannable.setSpan(StyleSpan(Typeface.BOLD_ITALIC), start, end, flags)
            isBold -> spannable.setSpan(StyleSpan(Typeface.BOLD), start, end, flags)
            isItalics -> spannable.setSpan(StyleSpan(Typeface.ITALIC), start, end, flags)
        }
        if (color != 0 && onClick == null) spannable.setSpan(ForegroundColorSpan(color), start, end, flags)
        backgroundColor?.let { spannable.setSpan(BackgroundColorSpan(it), start, end, flags) }
        typeface?.let { spannable.setSpan(StyleSpan(it.style), start, end, flags) }
        textSize?.let { spannable.setSpan(AbsoluteSizeSpan(it), start, end, flags) }
        if (isUnderLine) spannable.setSpan(UnderlineSpan(), start, end, flags)
        span?.let { spannable.setSpan(it, start, end, flags) }
        onClick?.let { action ->
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = action(widget)

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = if (color != 0) color else ds.linkColor
                    ds.isUnderlineText = isUnderLine
                }
            }, start, end, flags)
        }
        return spannable
    }

    /** Makes [text] a link in [color] (the comment header's chapter name). */
    fun click(spannable: SpannableString, text: String, color: Int = 0): SpannableString =
        applySpan(spannable, text, color = color, onClick = {})

    /** Colours [text] inside with(SpanUtils) { ... } (the reply row's mention). */
    fun SpannableString.applyColorSpan(text: String, color: Int = 0): SpannableString =
        applySpan(this, text, color = color)

    /** The same, called on the SpannableString inside with(SpanUtils) { ... }. */
    @JvmName("applySpanTo")
    fun SpannableString.applySpan(
        text: String,
        startIndex: Int = 0,
        isBold: Boolean = false,
        isItalics: Boolean = false,
        color: Int = 0,
        backgroundColor: Int? = null,
        typeface: Typeface? = null,
        textSize: Int? = null,
        isUnderLine: Boolean = false,
        span: Any? = null,
        onClick: ((View) -> Unit)? = null
    ): SpannableString = applySpan(
        this, text, startIndex, isBold, isItalics, color, backgroundColor, typeface, textSize, isUnderLine, span, onClick
    )
}

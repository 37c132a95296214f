/*
 * Shortens a collapsed StretchTextView just before it draws. When the layout has more lines than
 * maxLines, it keeps the text before the last allowed line. It trims that line to leave room for
 * "..." followed by either a coloured suffix text or a suffix image. The result is stored in
 * shortText and shown, and expandable is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import com.lorvera.comicman.mvvm.view.widget.StretchTextView

class EllipsizeOnPreDrawListener(
    private val textView: StretchTextView
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Expanded views keep their full text.
        if (!textView.expanded) {
            val line = textView.lineCount
            if (line > textView.maxLines) {
                val start = textView.layout.getLineStart(textView.maxLines -1)
                var end = textView.layout.getLineEnd(textView.maxLines -1)
                val maxWidth = textView.width - textView.paddingStart - textView.paddingEnd
                val content = textView.fullContent
                // Layout offsets are clamped before they index fullContent, which throws if it is
                // null.
                if (end > content!!.length) {
                    end = content.length
                }

                // 获取到最后一行文字字符串
                var lastLine =
                    content.substring(start, end)
                // Newlines are removed so the trimmed last line stays a single line.
                lastLine = lastLine.replace("\n", "")
                // A suffixImage of 0 selects the text suffix; any other value is loaded as a
                // drawable resource.
                if (textView.suffixImage == 0) {
                    val suffixText = "..." + textView.suffix
                    // The suffix is measured with an extra space, leaving a little slack; the line
                    // is trimmed to the width that remains.
                    val suffixWidth = textView.paint!!.measureText("$suffixText ")
                    lastLine = textView.truncateToWidth(lastLine, maxWidth - suffixWidth)
                    var newText = content.substring(0, start)
                    newText += lastLine + suffixText
                    textView.shortText = SpannableString(newText)
                    // lastIndexOf finds the suffix just appended at the end, so only that copy
                    // gets the colour.
                    val n =
                        newText.lastIndexOf(textView.suffix!!)
                    textView.shortText!!.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(textView.context, textView.suffixColor)
                        ),
                        n,
                        n + textView.suffix!!.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // The character after the dots is a placeholder that the ImageSpan below draws
                    // over.
                    val suffixText = "..." + '　'
                    val suffixWidth = textView.paint!!.measureText("$suffixText ")
                    lastLine = textView.truncateToWidth(lastLine, maxWidth - suffixWidth)
                    var newText = content.substring(0, start)
                    newText += "$lastLine$suffixText"
                    textView.shortText = SpannableString(newText)
                    val drawable = textView.resources.getDrawable(textView.suffixImage)
                    // The longer side is scaled to the text size, keeping the aspect ratio; e.g.
                    // 60x30 at textSize 30 gives k=2 and bounds 30x15.
                    if (drawable.minimumWidth > drawable.minimumHeight) {
                        val k = drawable.minimumWidth / textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            textView.textSize.toInt(),
                            (drawable.minimumHeight / k).toInt()
                        )
                    } else {
                        val k = drawable.minimumHeight / textView.textSize
                        drawable.setBounds(
                            0,
                            0,
                            (drawable.minimumWidth / k).toInt(),
                            textView.textSize.toInt()
                        )
                    }
                    val `is` = ImageSpan(drawable)
                    // The span covers only the last character of newText.
                    textView.shortText!!.setSpan(
                        `is`,
                        newText.length - 1,
                        newText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
                textView.text = textView.shortText
                textView.expandable = true
            }
        }
        // Returning true lets this draw pass go on.
        return true
    }

}

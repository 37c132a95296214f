/*
 * A click-to-toggle text view: when expandable is set, each click swaps the shown text between
 * shortText and fullContent and flips expanded. The pre-draw listener registered in init receives
 * this view. setContent stores and shows the full text, while the remaining setters only store the
 * line limit and suffix settings.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.graphics.Paint
import android.text.SpannableString
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.sdk.commonsdk.biz.proguard.widget.EllipsizeOnPreDrawListener as i

class StretchTextView(context: Context?, attrs: AttributeSet?) : AppCompatTextView(
    context!!, attrs
), View.OnClickListener {
    private val paint: Paint = Paint()
    var expandable = false
    var expanded = false
    var shortText: SpannableString? = null
    var fullContent :String? = null
    private var maxLines = 3
    internal var suffix : String? ="全文"
    internal var suffixColor :Int = 2131034774
    internal var suffixImage = 0

    init {
        // The paint copies the text size once, so truncateToWidth measures with the size in effect
        // at construction.
        paint.textSize = textSize
        val viewTreeObserver = viewTreeObserver
        viewTreeObserver.addOnPreDrawListener(i(this))
        setOnClickListener(this)
    }

    // 逐个去掉末尾字符，直到文本宽度不超过 width
    fun truncateToWidth(text: String, width: Float): String {
        // Example: if "abcdef" is wider than width, it retries with "abcde", then "abcd", and so
        // on, one recursion per removed character, until the text fits.
        if (paint.measureText(text) > width) {
            return truncateToWidth(text.substring(0, text.length - 1), width)
        }
        return text
    }

    override fun onClick(v: View) {
        if (expandable) {
            expanded = if (expanded) {
                text = shortText
                false
            } else {
                text = fullContent
                true
            }
        }
    }

    fun setContent(s: String) {
        // Only a changed string resets the text, so repeated calls with the same content keep
        // whatever is currently shown.
        if(this.fullContent == null || fullContent != s) {
            this.fullContent = s
            setText(s)
        }
    }

    fun setMax(max: Int) {
        maxLines = max
    }

    fun setSuffix(suffix: String?) {
        this.suffix = suffix
    }

    fun setSuffixColor(suffixColor: Int) {
        this.suffixColor = suffixColor
    }

    fun setSuffixImage(suffixImage: Int) {
        this.suffixImage = suffixImage
    }



}

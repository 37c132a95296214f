/*
 * Button that always reports being focused and is focusable in touch mode, so a marquee ellipsize
 * keeps scrolling without real focus.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class MarqueeButton(context: Context, attrs: AttributeSet?) :
    AppCompatButton(context, attrs) {
    override fun isFocused(): Boolean {
        return true
    }

    init {
        isFocusableInTouchMode = true
        isFocusable = true
    }
}

/*
 * Takes a numeric code through a full-size EditText whose text, background and cursor are
 * invisible, with a centered row of four TextView boxes added over it. After each edit,
 * afterTextChanged copies one character into each box and then calls the listener. Focus requests
 * are passed on to the input.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The 4-digit code entry of the privacy and teenager password screens: one box per digit over a
 * hidden input. text is what has been typed; the listener hears every change.
 */
class VerifyCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val length = 4
    private val input = EditText(context)
    private val boxes = LinearLayout(context)
    private var onTextChange: ((String) -> Unit)? = null

    /**
     * This holds fewer than four digits until the code is complete.
     */
    val text: String
        get() = input.text.toString()

    init {
        input.inputType = InputType.TYPE_CLASS_NUMBER
        // The length cap means the box loop never sees more characters than there are boxes, and
        // longer pasted text is cut to four.
        input.filters = arrayOf(InputFilter.LengthFilter(length))
        input.setTextColor(Color.TRANSPARENT)
        input.setBackgroundColor(Color.TRANSPARENT)
        input.isCursorVisible = false
        addView(input, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        boxes.orientation = LinearLayout.HORIZONTAL
        // These are dp converted to pixels: at density 3 a box is 144 px, the gap 24 px, the
        // stroke 6 px and the corner radius 24 px.
        val size = (48 * resources.displayMetrics.density).toInt()
        val gap = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until length) {
            val box = TextView(context)
            box.gravity = Gravity.CENTER
            box.textSize = 22f
            box.setTextColor(Color.BLACK)
            box.background = GradientDrawable().apply {
                setColor(Color.WHITE)
                setStroke(gap / 4, Color.GRAY)
                cornerRadius = gap.toFloat()
            }
            // Only boxes after the first get a margin, so at density 3 the row is 4 * 144 + 3 * 24
            // = 648 px wide.
            boxes.addView(box, LinearLayout.LayoutParams(size, size).apply { if (i > 0) marginStart = gap })
        }
        addView(boxes, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // Every pass rewrites all four boxes. "12" fills boxes 0 and 1 and clears 2 and 3,
                // so deleting a digit empties its box.
                for (i in 0 until length) {
                    (boxes.getChildAt(i) as TextView).text = if (i < value.length) value[i].toString() else ""
                }
                // The listener hears partial codes and deletions too, not just a complete code.
                onTextChange?.invoke(value)
            }
        })
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setOnTextChangeListener(listener: (String) -> Unit) {
        onTextChange = listener
    }

    /**
     * Focus asked of this view goes to the hidden input, which is where typed digits land.
     */
    override fun requestFocus(direction: Int, previouslyFocusedRect: Rect?): Boolean =
        input.requestFocus(direction, previouslyFocusedRect)
}

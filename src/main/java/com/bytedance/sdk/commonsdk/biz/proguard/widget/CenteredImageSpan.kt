/*
 * Draws an image span centred on its line of text, with optional space before and after it.
 * getSize reports the width and, when Android asks for metrics, sets the line height to the
 * drawable's height. draw then shifts the canvas so the middle of the drawable meets the middle of
 * the text between ascent and descent.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * A null drawable throws here, at construction, because of the non-null assertion passed to
 * ImageSpan.
 */
class CenteredImageSpan(
    drawable: Drawable?,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0
) : ImageSpan(drawable!!) {
    override fun draw(
        canvas: Canvas,
        text: CharSequence,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val drawable = drawable
        val fm = paint.fontMetricsInt
        // Integer midpoint of ascent and descent, less half the drawable height; e.g. y=100,
        // ascent=-30, descent=8 gives 89, and a 40 px drawable starts at 69.
        val transY = ((y + fm.descent + y + fm.ascent) / 2 - drawable.bounds.bottom / 2).toFloat()
        // marginStart only shifts the drawing; marginEnd only adds trailing width in getSize.
        val transX = marginStart + x
        // save and restore keep this translation from affecting later drawing on the canvas.
        canvas.save()
        canvas.translate(transX, transY)
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(
        paint: Paint,
        text: CharSequence,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fm != null) {
            val metrics = paint.fontMetricsInt
            val textHeight = metrics.bottom - metrics.top
            val drawableHeight = rect.bottom - rect.top
            val centerY = drawableHeight / 2
            val gapY = textHeight / 4
            val top = centerY + gapY
            val bottom = centerY - gapY
            // top+bottom equals drawableHeight, raised by a quarter of the text height; e.g.
            // height 40, text 36 gives ascent -29 and descent 11.
            fm.ascent = -top
            fm.top = fm.ascent
            fm.bottom = bottom
            fm.descent = fm.bottom
        }
        // The reported width is bounds.right plus both margins, so the drawable must have its
        // bounds set before layout.
        return rect.right + marginStart + marginEnd
    }
}

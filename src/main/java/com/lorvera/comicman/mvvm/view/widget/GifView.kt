/*
 * Image view that keeps the last canvas it drew on in a public field and records the sizes offered
 * by its measure specs.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class GifView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs){
    private var measuredWidth = 0
    private var measuredHeight = 0
    var canvas: Canvas? = null

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        this.canvas = canvas
        setImageResource(0)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // These are read before super.onMeasure, so they hold the parent's offer, not the size the
        // view settles on.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

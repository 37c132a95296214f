/*
 * Draws a horizontal pill-shaped progress bar: a gray track with round caps, then a colored bar
 * over it whose length is progress out of maxValue of the measured width, with the percentage text
 * right-aligned inside the bar's end. onMeasure caches the size and stroke width that onDraw
 * reads, so drawing relies on a prior measure pass. setPosition stores the value and redraws,
 * while setBarColor only changes the color used at the next draw.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.lorvera.comicman.R

//百分比View
class PercentView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint()
    /**
     * Measured size in pixels, cached by onMeasure for onDraw.
     */
    private var viewWidth = 0
    private var viewHeight = 0
    /**
     * Bar thickness and cap diameter in pixels; zero until onMeasure sets it to 17dp.
     */
    private var strokeWidth = 0
    private var trackColor:Int
    private var barColor:Int
    private var textColor:Int
    private var textSize:Int
    /**
     * The bar fills progress/maxValue of the width, but the label shows progress itself with a
     * percent sign, not rescaled by maxValue.
     */
    private var progress: Int
    private  var maxValue: Int

    init {
        paint.isAntiAlias = true
        trackColor = ContextCompat.getColor(context, R.color.gray_ff565656)
        barColor = ContextCompat.getColor(context, R.color.blue_ff008bce)
        textColor = ContextCompat.getColor(context, R.color.blue_ff008bce)
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 10f, Resources.getSystem().displayMetrics
        ).toInt()
        maxValue  = 100
        progress = 0
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(Color.TRANSPARENT)
        paint.color = trackColor
        paint.strokeWidth = strokeWidth.toFloat()
        // Round caps are filled circles of diameter strokeWidth centered at each end, so the
        // flat-ended line between them reads as a rounded pill.
        canvas.drawCircle(
            strokeWidth / 2f, viewHeight / 2f, strokeWidth / 2f, paint
        )
        canvas.drawCircle(
            viewWidth - strokeWidth / 2f, viewHeight / 2f, strokeWidth / 2f, paint
        )
        canvas.drawLine(
            strokeWidth / 2f,
            viewHeight / 2f,
            viewWidth - strokeWidth / 2f,
            viewHeight / 2f,
            paint
        )
        if (progress > 0) {
            paint.color = barColor
            // Example: width 300, maxValue 100, progress 40 gives xend 120; the right cap is
            // centered at 120 - strokeWidth/2, so the bar's rounded end touches x = 120.
            val xend = viewWidth * 1f / maxValue * progress
            canvas.drawCircle(
                strokeWidth / 2f, viewHeight / 2f, strokeWidth / 2f, paint
            )
            canvas.drawCircle(
                xend - strokeWidth / 2f, viewHeight / 2f, strokeWidth / 2f, paint
            )
            canvas.drawLine(
                strokeWidth / 2f,
                viewHeight / 2f,
                xend - strokeWidth / 2f,
                viewHeight / 2f,
                paint
            )
            paint.textSize = textSize.toFloat()
            val text = "$progress%"
            val textWidth = paint.measureText(text)
            // The label is drawn only when it fits between the left cap's center and the bar's end
            // cap center, so short bars show no text.
            if (xend - strokeWidth / 2f > strokeWidth / 2f + textWidth) {
                paint.color = textColor
                val fontMetrics = paint.fontMetrics
                val fh = fontMetrics.bottom - fontMetrics.top
                // offY moves the baseline so that the font's top-to-bottom box is centered on
                // viewHeight/2.
                val offY = fh / 2 - fontMetrics.bottom
                val y: Float = viewHeight / 2f + offY
                canvas.drawText(
                    text, xend - strokeWidth / 2f - textWidth, y, paint
                )
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 17f, Resources.getSystem().displayMetrics
        ).toInt()
        // With wrap_content or a height below the stroke, the height becomes exactly strokeWidth;
        // otherwise the size set by super stays.
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || viewHeight < strokeWidth) {
            viewHeight = strokeWidth
            setMeasuredDimension(viewWidth, viewHeight)
        }
    }

    //设置进度条颜色
    fun setBarColor(color: Int) {
        barColor = color
    }

    //更新进度
    fun setPosition(position: Int) {
        // invalidate makes onDraw run again with the new value.
        progress = position
        invalidate()
    }

}

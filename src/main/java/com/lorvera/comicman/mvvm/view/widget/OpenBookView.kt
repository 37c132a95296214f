/*
 * Draws a cover bitmap that opens like a book from a given point. A solid page of the same size
 * lies underneath. onDraw turns the cover about its left edge by coverAngle and scales both
 * bitmaps by currentScale. open records the bitmap and origin, builds the page, computes baseScale
 * and starts the opening animator. close, called directly or on a press when closeOnTouch is set,
 * starts the reverse animator, and each animator ignores new calls while it runs.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.bytedance.sdk.commonsdk.biz.proguard.OpenBookAnimatorListener as e
import com.bytedance.sdk.commonsdk.biz.proguard.widget.OpenBookAnimatorListener as g
import com.bytedance.sdk.commonsdk.biz.proguard.widget.OpenBookResetListener as h

class OpenBookView(context: Context?, attributeSet: AttributeSet?) : View(context, attributeSet) {
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    var sourceBitmap: Bitmap? = null
    var pageBitmap: Bitmap? = null
    var coverAngle = 0f
    var baseScale = 0f
    var currentScale = 0f
    private var originX = 0
    private var originY = 0
    var closeOnTouch = false
    private var paint: Paint = Paint()
    private lateinit var openAnimator: ValueAnimator
    private lateinit var closeAnimator: ValueAnimator
    var openListener: OnOpenListener? = null

    /** True from the start of opening until closing has run to its end. */
    val isOpen: Boolean
        get() = currentScale > 0f

    /**
     * Both animators run 600 ms linearly, opening from 0 to 1 and closing from 1 to 0; their
     * update listeners differ only in the first argument, 0 or 1.
     */
    init {
        paint.isAntiAlias = true
        openAnimator = ValueAnimator.ofFloat(0f, 1f)
        openAnimator.duration = 600
        openAnimator.interpolator = LinearInterpolator()
        openAnimator.addUpdateListener(e(0, this))
        openAnimator.addListener(
            g(
                this
            )
        )
        closeAnimator = ValueAnimator.ofFloat(1f, 0f)
        closeAnimator.duration = 600
        closeAnimator.interpolator = LinearInterpolator()
        closeAnimator.addUpdateListener(e(1, this))
        closeAnimator.addListener(
            h(
                this
            )
        )
    }

    private val scale: Float
        get() {
            // Fits the bitmap to the view: a view relatively taller than the bitmap fits its
            // height; e.g. view 1080×1920 and bitmap 200×300 gives 1.78 ≥ 1.5, so 1920 / 300 =
            // 6.4, minus 1 is 5.4.
            val baseScale: Float =
                if (viewHeight * 1f / viewWidth >= sourceBitmap!!.height * 1f / sourceBitmap!!.width) {
                    viewHeight * 1f / sourceBitmap!!.height
                } else { //固定图片宽度
                    viewWidth * 1f / sourceBitmap!!.width
                }
            return baseScale - 1
        }

    fun close() {
        if (!closeAnimator.isRunning) { //动画未在运行时才启动
            closeAnimator.start()
        }
    }

    fun open(bitmap: Bitmap?, x: Int, y: Int) {
        if (!openAnimator.isRunning) {
            // bitmap must not be null, because the !! below throws otherwise.
            sourceBitmap = bitmap
            originX = x
            originY = y
            // RGB_565 has no alpha, so the page is fully opaque.
            pageBitmap = Bitmap.createBitmap(
                sourceBitmap!!.width,
                sourceBitmap!!.height,
                Bitmap.Config.RGB_565
            )
            if (pageBitmap != null) {
                val canvas = Canvas(pageBitmap!!)
                canvas.drawColor(-0x1000000)
            }
            // Uses the view size stored by onMeasure; setting currentScale to 1 makes isOpen true
            // at once.
            baseScale = scale
            currentScale = 1f
            openAnimator.start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawColor(0x00000000)
        if (pageBitmap != null) {
            val matrix = Matrix()
            val camera = Camera()
            camera.save()
            // Zero rotation keeps the page flat; only the cover turns.
            camera.rotateY(0f)
            camera.getMatrix(matrix)
            camera.restore()
            // Puts the bitmap's left edge on the camera axis at mid-height so the turn hinges
            // there, then places its top-left corner at (originX, originY).
            matrix.preTranslate(0f, -sourceBitmap!!.height / 2f)
            matrix.postTranslate(originX.toFloat(), originY.toFloat() + sourceBitmap!!.height / 2f)
            // The pivot lies past the origin by originX / baseScale; e.g. originX 100 with
            // baseScale 5.4 gives x ≈ 118.5.
            matrix.postScale(
                currentScale,
                currentScale,
                originX.toFloat() / baseScale + originX,
                originY.toFloat() / baseScale + originY
            )
            canvas.drawBitmap(pageBitmap!!, matrix, paint)
        }
        // Drawn after the page so the cover stays on top.
        if (sourceBitmap != null) {
            val matrix = Matrix()
            val camera = Camera()
            camera.save()
            camera.rotateY(coverAngle)
            camera.getMatrix(matrix)
            camera.restore()
            matrix.preTranslate(0f, -sourceBitmap!!.height / 2f)
            matrix.postTranslate(originX.toFloat(), originY.toFloat() + sourceBitmap!!.height / 2f)
            matrix.postScale(
                currentScale,
                currentScale,
                originX.toFloat() / baseScale + originX,
                originY.toFloat() / baseScale + originY
            )
            canvas.drawBitmap(sourceBitmap!!, matrix, paint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With closeOnTouch set, a press starts closing and is consumed; any other event gets the
        // default handling.
        if (event.action == MotionEvent.ACTION_DOWN && closeOnTouch) {
            close()
            return true
        } else {
            return super.onTouchEvent(event)
        }
    }

    fun setOnOpenListener(onOpenListener: OnOpenListener?) {
        openListener = onOpenListener
    }

    interface OnOpenListener {
        fun onOpen()
    }
}

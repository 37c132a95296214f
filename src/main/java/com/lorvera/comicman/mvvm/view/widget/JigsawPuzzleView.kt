/*
 * Clips the image to a puzzle-piece outline and strokes that outline on top. The piece is a
 * rounded square inset from the view's edges. A circular notch is cut from the middle of its top
 * edge and a circular tab is joined near its right edge. The whole shape is then turned 30 degrees
 * counter-clockwise about the centre. Corner radii come from styled attributes in init, while the
 * size and inset follow the width in onSizeChanged.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.melvitix.tools.R
import kotlin.math.pow
import kotlin.math.sqrt

@SuppressLint("DrawAllocation")
class JigsawPuzzleView(context: Context, attributeSet: AttributeSet) :
    AppCompatImageView(context, attributeSet) {
    private var viewSize: Float = 0f
    private var inset: Float = 0f
    private var strokeWidth: Float = MiscUtils.dpToPx("Resources.getSystem()", 1, 8.0f)
    private var path: Path = Path()
    private var paint: Paint = Paint()

    private val cornerRadii = FloatArray(8)
    private var topLeftRadius: Float = 0f
    private var topRightRadius: Float = 0f
    private var bottomLeftRadius: Float = 0f
    private var bottomRightRadius: Float = 0f

    init {
        // Replaced in onSizeChanged once the width is known.
        inset = MiscUtils.dpToPx("Resources.getSystem()", 1, 10.0f)
        val array = context.obtainStyledAttributes(attributeSet, R.styleable.JigsawPuzzleView)
        // Shared radius; each corner below falls back to it when its own attribute is missing.
        val radius = array.getDimension(0, 0f)
        topLeftRadius = array.getDimension(3, radius)
        topRightRadius = array.getDimension(4, radius)
        bottomLeftRadius = array.getDimension(1, radius)
        bottomRightRadius = array.getDimension(2, radius)
        array.recycle()
        cornerRadii[0] = topLeftRadius // 左上角x
        cornerRadii[1] = topLeftRadius // 左上角y
        cornerRadii[2] = topRightRadius // 右上角x
        cornerRadii[3] = topRightRadius // 右上角y
        cornerRadii[4] = bottomRightRadius // 右下角x
        cornerRadii[5] = bottomRightRadius // 右下角y
        cornerRadii[6] = bottomLeftRadius // 左下角x
        cornerRadii[7] = bottomLeftRadius // 左下角y

        paint.strokeWidth = strokeWidth
        paint.style = Paint.Style.STROKE
        paint.strokeJoin = Paint.Join.ROUND
        paint.isAntiAlias = true
    }

    override fun draw(canvas: Canvas) {
        if (canvas != null) {
            path.reset()
            // viewSize is the width and is used for both sides, so the piece is square whatever
            // the height.
            path.addRoundRect(
                RectF(inset, inset, viewSize - inset, viewSize - inset),
                cornerRadii,
                Path.Direction.CW
            )
            // Notch: with w 300 the inset is about 40.2, so a circle of radius 54.9 centred on the
            // top edge at x 150 is removed.
            path.op(
                path,
                Path().apply {
                    addCircle(
                        viewSize / 2,
                        inset,
                        (viewSize - inset * 2) / 2 / 2,
                        Path.Direction.CW
                    )
                },
                Path.Op.DIFFERENCE
            )
            // Tab: for the same size, a circle of radius 61 centred at (239.7, 150) is added.
            path.op(
                path,
                Path().apply {
                    addCircle(
                        viewSize - inset * 1.5f,
                        viewSize / 2,
                        (viewSize - inset * 2) / 2 / 1.8f,
                        Path.Direction.CW
                    )
                },
                Path.Op.UNION
            )
            path.transform(Matrix().apply {
                postRotate(-30f, viewSize / 2, viewSize / 2)
            })
            canvas.clipPath(path)
        }
        // The clip is set first so the image is drawn only inside the piece; the outline is drawn
        // afterwards with that clip still in force.
        super.draw(canvas)
        canvas?.drawPath(path, paint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewSize = w.toFloat()
        // w − sqrt(w² − (w/2)²) is about 0.134w, with w/2 using integer division; e.g. w 300 gives
        // 300 − 259.8 = 40.2.
        inset = (w - sqrt(w.toDouble().pow(2) - (w / 2).toDouble().pow(2))).toFloat()
    }
}

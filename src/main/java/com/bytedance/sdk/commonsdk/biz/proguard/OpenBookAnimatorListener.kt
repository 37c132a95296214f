/*
 * Drives the book-opening animation of an OpenBookView from a ValueAnimator whose animated value
 * must be a Float. Both modes apply the same mapping, coverAngle = -135 × value and currentScale =
 * value × baseScale + 1, then redraw. For a value of 0.5 and a baseScale of 0.4, the cover sits at
 * -67.5 and the scale is 1.2. Other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.animation.ValueAnimator
import com.lorvera.comicman.mvvm.view.widget.OpenBookView

class OpenBookAnimatorListener(
    val mode: Int,
    val target: Any
) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (mode) {
            0 -> {
                val floatValue = animator.animatedValue as Float
                val openBookView = target as OpenBookView
                openBookView.coverAngle = -135 * floatValue
                openBookView.currentScale = floatValue * openBookView.baseScale + 1
                openBookView.invalidate()
            }

            1 -> {
                val floatValue = animator.animatedValue as Float
                val openBookView = target as OpenBookView
                openBookView.coverAngle = -135 * floatValue
                openBookView.currentScale = floatValue * openBookView.baseScale + 1
                openBookView.invalidate()
            }

            else -> throw NullPointerException()
        }
    }
}

/*
 * Rocks a card back and forth while dragging is on. Each shake flips the sign of angle and
 * animates the rotation to it over a random 200 to 1000 ms, and the end listener starts the next
 * swing while dragging is still true. setDrag(false) clears the flag and cancels the running
 * animation.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.cardview.widget.CardView

//抖动界面
class ShakeView(context: Context, attrs: AttributeSet?) : CardView(context, attrs) {
    private var angle = 30
    private var dragging = false

    init {
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun shake() {
        val duration = (200 + Math.random() * 800).toInt()
        // Flipping the sign makes successive swings alternate between +30 and -30 degrees.
        angle = -angle
        animate().rotation(angle.toFloat()).setDuration(duration.toLong())
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    if (dragging) {
                        shake()
                    }
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            })
    }


    fun setDrag(drag: Boolean) {
        dragging = drag
        if (drag) {
            shake()
        } else {
            animate().cancel()
        }
    }
}

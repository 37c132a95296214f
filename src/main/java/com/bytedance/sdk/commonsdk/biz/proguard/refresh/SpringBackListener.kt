/*
 * Once an earlier animation ends, this listener starts a 300 ms decelerating slide of the view
 * back to translationX 0.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.animation.Animator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.melvitix.tools.widget.nestedscrolling.HorizontalSpringLayout

class SpringBackListener(val layout: HorizontalSpringLayout, val view: View) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // The layout's updateListener is told about each frame of the slide back, and
        // setListener(null) clears the listener on the view's shared animator so this end callback
        // does not fire again.
        view.animate().setUpdateListener(layout.updateListener)
        view.animate().translationX(0f).setDuration(300).setInterpolator(DecelerateInterpolator()).setListener(null)
            .start()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}

}

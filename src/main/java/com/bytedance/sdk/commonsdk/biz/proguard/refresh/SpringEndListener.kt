/*
 * Decides what follows an end animation on a SpringLayout: it either springs the layout back or
 * starts a refresh.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.animation.Animator
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class SpringEndListener(val layout: SpringLayout, val direction: Int) :
    Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {}
    override fun onAnimationEnd(animator: Animator) {
        // A positive direction always springs back, while zero or a negative direction starts a
        // refresh only when refreshEnabled is set.
        if (direction > 0) {
            SpringLayout.springBack(layout)
        } else if (layout.refreshEnabled) {
            layout.startRefresh()
        } else {
            SpringLayout.springBack(layout)
        }
    }

    override fun onAnimationCancel(animator: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}

}

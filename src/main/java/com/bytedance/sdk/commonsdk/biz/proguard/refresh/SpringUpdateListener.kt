/*
 * Passes the target view's current translationX to the layout's onSpringListener on each animation
 * frame, if such a listener is set.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.animation.ValueAnimator
import com.melvitix.tools.widget.nestedscrolling.HorizontalSpringLayout

class SpringUpdateListener(val layout: HorizontalSpringLayout) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (layout.onSpringListener != null) {
            layout.onSpringListener!!.onSpring(layout.targetView!!.translationX)
        }
    }

}

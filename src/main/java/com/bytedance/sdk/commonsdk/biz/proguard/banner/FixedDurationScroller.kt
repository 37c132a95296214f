/*
 * A Scroller that runs every scroll for scrollDuration milliseconds, whatever duration the caller
 * passes, so each scroll takes the same time.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

class FixedDurationScroller(context: Context, interpolator: Interpolator) :
    Scroller(context, interpolator) {

    /**
     * Changing this value only affects scrolls started after the change.
     */
    var scrollDuration = 1000

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
        // Routes the four-argument form through the override below.
        startScroll(startX, startY, dx, dy, scrollDuration)
    }

    // The requested duration is ignored; scrollDuration is always used.
    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, scrollDuration)
    }
}

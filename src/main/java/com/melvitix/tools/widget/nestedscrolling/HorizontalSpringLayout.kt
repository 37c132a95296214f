/*
 * Acts as a nested-scrolling parent for horizontal touch scrolls and displaces its first child
 * with translationX. Unconsumed scroll pushes the child out, scroll in the other direction first
 * pulls it back to zero, and lifting the finger starts an animation. Fling scrolls are ignored.
 */
package com.melvitix.tools.widget.nestedscrolling

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.NestedScrollingParent3
import androidx.core.view.NestedScrollingParentHelper
import androidx.core.view.ViewCompat
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.SpringBackListener
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.SpringUpdateListener

/**
 * Horizontal over-scroll container: the child follows an over-scroll at half speed and springs back
 * when let go, reporting its offset to [onSpringListener].
 */
class HorizontalSpringLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), NestedScrollingParent3 {

    interface OnSpringListener {
        fun onSpring(offset: Float)
    }

    var onSpringListener: OnSpringListener? = null
    val updateListener = SpringUpdateListener(this)
    private val parentHelper = NestedScrollingParentHelper(this)

    val targetView: View?
        get() = if (childCount == 0) null else getChildAt(0)

    private fun moveTo(value: Float) {
        // With no child, nothing moves and the listener is not called.
        val view = targetView ?: return
        view.translationX = value
        onSpringListener?.onSpring(value)
    }

    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean =
        isEnabled && axes and ViewCompat.SCROLL_AXIS_HORIZONTAL != 0

    override fun onNestedScrollAccepted(child: View, target: View, axes: Int, type: Int) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type)
    }

    override fun onStopNestedScroll(target: View, type: Int) {
        parentHelper.onStopNestedScroll(target, type)
        val view = targetView ?: return
        if (type == ViewCompat.TYPE_TOUCH && view.translationX != 0f) {
            // Animates over 50 ms to 90% of the current offset, with updateListener attached for
            // each frame and SpringBackListener attached for the end of the animation.
            view.animate().setUpdateListener(updateListener).translationX(view.translationX * 0.9f)
                .setDuration(50).setListener(SpringBackListener(this, view)).start()
        }
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        val offset = targetView?.translationX ?: return
        // Acts only when the child is displaced and the scroll heads back toward rest. Example:
        // offset 30 with dx 50 would overshoot to -20, so next is clamped to 0 and 30 px is
        // consumed.
        if (type == ViewCompat.TYPE_TOUCH && ((offset > 0 && dx > 0) || (offset < 0 && dx < 0))) {
            var next = offset - dx
            if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) next = 0f
            consumed[0] = (offset - next).toInt()
            moveTo(next)
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int,
        consumed: IntArray
    ) {
        if (type == ViewCompat.TYPE_TOUCH && dxUnconsumed != 0) {
            // Half of the unconsumed distance moves the child, yet all of it is reported as
            // consumed. Example: dxUnconsumed -40 adds 20 to translationX.
            moveTo((targetView?.translationX ?: 0f) - dxUnconsumed * 0.5f)
            consumed[0] += dxUnconsumed
        }
    }

    override fun onNestedScroll(
        target: View, dxConsumed: Int, dyConsumed: Int, dxUnconsumed: Int, dyUnconsumed: Int, type: Int
    ) {
        // The older overload passes a scratch array, because its caller reads no consumed result.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, IntArray(2))
    }

    override fun getNestedScrollAxes(): Int = parentHelper.nestedScrollAxes
}

/*
 * Gives DragFloatActionView the same handling as the coupon view, without event logging. A scroll
 * places the view at touchDownX/Y plus the total finger travel. A confirmed tap calls the icon or
 * close callback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.view.GestureDetector
import android.view.MotionEvent
import com.lorvera.comicman.mvvm.view.widget.DragFloatActionView

/**
 * 拖动手势
 */
class DragFloatGestureListener(
    private val dragView: DragFloatActionView
) : GestureDetector.SimpleOnGestureListener() {
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Total offset from the down event, not the per-call distance. A null e1 throws.
        val moveX = e2.x - e1!!.x
        val moveY = e2.y - e1.y
        dragView.x = dragView.touchDownX + moveX
        dragView.y = dragView.touchDownY + moveY
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val touchedView = dragView.touchedView
        // Taps on any view other than these two are ignored.
        if (touchedView == dragView.binding.iv) {
            dragView.clickIcon?.invoke()
        } else if (touchedView == dragView.binding.ivClose) {
            dragView.clickClose?.invoke()
        }
        return super.onSingleTapConfirmed(e)
    }
}

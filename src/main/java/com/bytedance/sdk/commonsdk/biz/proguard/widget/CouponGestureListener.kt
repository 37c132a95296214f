/*
 * Handles gestures on the floating coupon view. A scroll moves the view to its recorded
 * touch-start position plus the finger's total travel. A confirmed single tap calls the icon or
 * close callback, chosen by the view the coupon view recorded as touched. touchStartX/Y and
 * touchedView are only read here, so the coupon view must set them on touch down.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.view.GestureDetector
import android.view.MotionEvent
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.mvvm.view.widget.CouponFloatView
import org.json.JSONObject

class CouponGestureListener(
    private val couponView: CouponFloatView
) :
    GestureDetector.SimpleOnGestureListener() {
    /**
     * Returning true claims the gesture from its first event.
     */
    override fun onDown(e: MotionEvent): Boolean {
        return true
    }

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // Uses the total offset from the first event, so repeated scroll calls do not add up. A
        // null e1 throws.
        val moveX = e2.x - e1!!.x
        val moveY = e2.y - e1.y
        couponView.x = couponView.touchStartX + moveX
        couponView.y = couponView.touchStartY + moveY
        return super.onScroll(e1, e2, distanceX, distanceY)
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        val view = couponView.touchedView
        if (view == couponView.binding.ivIcon) {
            couponView.clickIcon?.invoke()
        } else if (view == couponView.binding.ivClose) {
            // A close tap logs a pageClick event with the common parameters before the close
            // callback runs. Taps on any other child do nothing.
            val params = MiscUtils.buildEventMap("couponClick", "key", "couponClick", "closeFloatCoupon")
            val jsonObject = JSONObject(params)
            EventParams.appendCommonParams(jsonObject)
            AppLog.onEventV3("pageClick", jsonObject)
            couponView.clickClose?.invoke()
        }
        return super.onSingleTapConfirmed(e)
    }
}

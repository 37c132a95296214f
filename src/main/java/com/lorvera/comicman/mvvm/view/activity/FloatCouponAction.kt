/*
 * Handles the home screen's floating coupon, where the payload's meaning depends on the mode. In
 * mode 0 the payload is the MainActivity, and the coupon view is hidden and reset. In mode 1 the
 * payload is the tapped voucher. A type 3 voucher opens SpecialEventActivity. Any other voucher
 * logs a homeFloatCoupon click and then picks a screen from AppStore's voucher.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import org.json.JSONObject

// mode 0 closes the floating coupon, mode 1 handles a tap on it
class FloatCouponAction(private val mode: Int, private val payload: Any?) : (() -> Unit) {

    override fun invoke() {
        when (mode) {
            0 -> {
                // In this mode the payload must be a MainActivity; any other object fails the cast
                // with ClassCastException.
                val activity = payload as MainActivity
                activity.getBinding().floatCoupon.visibility = View.GONE
                activity.homeFragment.setDragViewVisible(1)
                activity.getBinding().floatCoupon.reset()
            }

            1 -> {
                // A null payload is accepted here and goes to the else branch, because a null type
                // is not 3.
                val detail = payload as VoucherDetail?
                if (detail?.type == 3) {
                    val bundle = Bundle()
                    bundle.putString("from", "FloatspeicalCoupon")
                    ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                    val json = JSONObject(mapOf("couponClick" to "speicalCoupon"))
                    JsonHelper.toJson(json)
                    AppLog.onEventV3("pageClick", json)
                } else {
                    val json = JSONObject(mapOf("couponClick" to "homeFloatCoupon"))
                    JsonHelper.toJson(json)
                    AppLog.onEventV3("pageClick", json)

                    val bundle = Bundle()
                    bundle.putString("form", "homeFloatCoupon")
                    bundle.putString("comicId", "")
                    // This choice reads AppStore.voucherDetail, not the payload. So a payload
                    // whose type is not 3 can still open SpecialEventActivity when the stored
                    // voucher is type 3.
                    if (AppStore.voucherDetail?.type == 3) {
                        ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                    }
                    if (AppStore.voucherDetail?.type != 3) {
                        ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }
}

/*
 * Turns a coupon tap into opening a screen, with the behaviour fixed by the mode given at
 * construction. Each instance is a no-argument function, so callers hold one of the three shared
 * instances and invoke it later. Modes 0 and 1 differ only in the form tag they put in the Bundle.
 * Both read AppStore at call time to pick the screen. Mode 2 always opens SpecialEventActivity and
 * records a click event.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import org.json.JSONObject

class CouponDialogAction(private val mode: Int) : (() -> Unit) {

    /**
     * Shared instances for modes 0, 1 and 2; an instance's mode never changes after construction.
     */
    companion object {
        val couponDialogAction = CouponDialogAction(0)
        val delayCouponDialogAction = CouponDialogAction(1)
        val specialCouponAction = CouponDialogAction(2)
    }

    override fun invoke() {
        when (mode) {
            0 -> {
                val bundle = Bundle()
                bundle.putString("form", "couponDialog")
                bundle.putString("comicId", "")
                // The two checks are complementary, so exactly one launch happens. Type 3 opens
                // SpecialEventActivity, while any other type, or a null voucherDetail, opens
                // Vip2Activity.
                if (AppStore.voucherDetail?.type == 3) {
                    ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                }
                if (AppStore.voucherDetail?.type != 3) {
                    ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                }
            }

            1 -> {
                val bundle = Bundle()
                bundle.putString("form", "delayCouponDialog")
                bundle.putString("comicId", "")
                if (AppStore.voucherDetail?.type == 3) {
                    ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                }
                if (AppStore.voucherDetail?.type != 3) {
                    ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                }
            }

            2 -> {
                val bundle = Bundle()
                bundle.putString("from", "speicalCoupon")
                ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                val json = JSONObject(mapOf("couponClick" to "speicalCoupon"))
                JsonHelper.toJson(json)
                // Sends the click to AppLog as a pageClick event whose couponClick value is
                // speicalCoupon.
                AppLog.onEventV3("pageClick", json)
            }

            else -> throw NullPointerException()
        }
    }
}

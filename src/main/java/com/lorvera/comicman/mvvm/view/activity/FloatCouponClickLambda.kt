/*
 * Runs one of two click actions on a ComicReadActivity, chosen by kind. Kind 0 hides the floating
 * coupon and shows the drag view. Kind 1 logs a pageClick event and then opens
 * SpecialEventActivity or Vip2Activity with the comic id. Any other kind throws a
 * NullPointerException.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import org.json.JSONObject
import java.util.LinkedHashMap
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FloatCouponClickLambda(
    // selects which of the merged lambda bodies runs
    val kind: Int,
    val receiver: Any,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = receiver as ComicReadActivity
                val binding = activity.binding

                binding.floatCoupon.setVisibility(View.GONE)
                binding.dragView.setVisibility(View.VISIBLE)

                binding.floatCoupon.b()
            }

            1 -> {
                // The event carries one key, couponClick, whose value names this entry point; the
                // same string is also passed as form in the bundle given to the opened screen.
                val params: MutableMap<String, String> = LinkedHashMap()
                params["couponClick"] = "readPageFloatCoupon"
                val event = JSONObject(params)
                JsonHelper.toJson(event)
                AppLog.onEventV3("pageClick", event)
                val activity = receiver as ComicReadActivity
                val comicId = activity.comicId
                val bundle = Bundle().apply {
                    putString("form", "readPageFloatCoupon")
                    putString("comicId", comicId)
                }
                // The two checks are complementary. Type 3 opens SpecialEventActivity, while any
                // other type, including a missing voucherDetail, opens Vip2Activity, because a
                // null type never equals 3.
                if (AppStore.voucherDetail?.type == 3) {
                    ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                }
                if (AppStore.voucherDetail?.type != 3) {
                    ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                }
            }

            else -> throw NullPointerException()
        }
    }
}

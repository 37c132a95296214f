/*
 * Builds and shows a centered coupon sheet as soon as it is constructed. init binds the inflated
 * views, starts a countdown from the voucher's remaining time, shows the amount, wraps the root in
 * a BottomSheet, and attaches two CouponClickListener instances: flag 0 on the receive button and
 * flag 1 on the close image. Both listeners log a pageClick event, then call back into this dialog
 * through its hooks and dialogHelper. The onReceiveClick and onCloseClick hooks start null and can
 * only be assigned after init has shown the sheet, so they are read at click time.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.DialogCouponBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import org.json.JSONObject

class CouponDialog(activity: Activity, voucherDetail: VoucherDetail) {

    lateinit var binding: DialogCouponBinding
    lateinit var dialogHelper: BottomSheet
    var onCloseClick: (() -> Unit)? = null
    var onReceiveClick: (() -> Unit)? = null

    init {
        val view = activity.layoutInflater.inflate(2131427435, null, false)
        // Looks up a required child view; throws with the resource name if it is missing
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Arguments are positional and must stay in the binding constructor's order. The root cast
        // throws ClassCastException if the layout's root is not a FrameLayout.
        DialogCouponBinding(
            view as FrameLayout,
            requireView(2131230807),
            requireView(2131230830),
            requireView(2131230834),
            requireView(2131230924),
            requireView(2131231274),
            requireView(R.id.iv_close),
            requireView(2131232168),
            requireView(2131232313),
            requireView(com.kwad.sdk.R.id.title),
            requireView(2131232369),
            requireView(2131232370),
            requireView(2131232507)
        ).let {
            binding = it
        }
        binding.let {
            val mDate = voucherDetail.remainTime
            // remainTime is treated as an absolute deadline in epoch milliseconds: a deadline
            // 90,000 ms after now gives 90, and a deadline already passed gives a negative value.
            // It is assigned before start(activity) is called.
            it.countDownLayout.baseTime =
                (mDate - System.currentTimeMillis() ) / 1000
            val price = voucherDetail.amount
            it.price.text = "$price"
            it.countDownLayout.start(activity)

            val bottomSheet = BottomSheet(
                activity,
                it.root,
                Gravity.CENTER
            )
            bottomSheet.setCancelable(true, false)
            bottomSheet.autoDismiss = false
            bottomSheet.setDimEnabled(false)
            bottomSheet.create()

            // Stored before the listeners are attached, because both branches dismiss through
            // dialogHelper.
            dialogHelper = bottomSheet

            it.tvReceive.setOnClickListener(CouponClickListener(0, this))
            it.ivClose.setOnClickListener(CouponClickListener(1, this))
            // show() runs and the page-show event is reported only when the sheet is not already
            // showing.
            if (!bottomSheet.isShowing()) {
                bottomSheet.show()
                EventTracker.reportPageShow("couponShow")
            }
        }
    }

    /**
     * callback is typed Any and cast to CouponDialog on every click, so any other object throws
     * ClassCastException. A showFlag other than 0 or 1 throws NullPointerException.
     */
    class CouponClickListener(val showFlag:Int,val  callback: Any):View.OnClickListener{
        override fun onClick(v: View?) {
            when(showFlag){
                // Receive dismisses only when onReceiveClick is set. invoke() returns Unit, which
                // is non-null, so the let block runs. With no hook, ?. yields null and the sheet
                // stays open.
                0 -> {
                    val json = JSONObject().apply {
                        put("couponClick", "couponClick")
                        put("newCouponReceive", "newCouponReceive")
                    }
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)

                    (callback as CouponDialog).onReceiveClick?.invoke()?.let {
                        (callback as CouponDialog).dialogHelper.dismiss()
                    }
                }
                // Close runs onCloseClick if it is set, then always dismisses.
                1 -> {
                    val json = JSONObject().apply {
                        put("couponClick", "couponClick")
                        put("newCouponClose", "newCouponClose")
                    }
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)

                    (callback as CouponDialog).onCloseClick?.invoke()
                    (callback as CouponDialog).dialogHelper.dismiss()
                }
                else -> throw NullPointerException()
            }
        }
    }
}

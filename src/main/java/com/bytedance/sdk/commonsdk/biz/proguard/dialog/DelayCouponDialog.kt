/*
 * Shows a centered, non-cancelable coupon popup with a running countdown and the voucher amount,
 * and reports page-show and click events. The constructor inflates the binding, builds the sheet,
 * fills the views, wires two click handlers and shows the sheet in one pass, so creating the
 * object is what displays it. DelayCouponClickHandler, chosen by index, logs a pageClick event and
 * dismisses through the shared popupController, and receiving also runs onReceiveClick.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.graphics.Color
import android.util.Log
import android.view.Gravity
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker as PageReporter
import com.lorvera.comicman.databinding.DialogDelayCouponBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.google.gson.Gson
import org.json.JSONObject

class DelayCouponDialog(activity: Activity, detail: VoucherDetail) {

    /**
     * Declared before popupController because that initializer passes binding.root, and Kotlin
     * runs property initializers in declaration order.
     */
    private val binding: DialogDelayCouponBinding = DialogDelayCouponBinding.inflate(activity.layoutInflater)

    var onReceiveClick: (() -> Unit)? = null

    var popupController: BottomSheet =
        BottomSheet(activity, binding.root, Gravity.CENTER).apply {
            configure(true, false)
            // Together with the touch-outside flag, this leaves the two buttons as the only way
            // out of the popup.
            cancelable = false
            setCanceledOnTouchOutside(false)
            build()
        }

    init {

        with(binding) {
            val expire = detail.remainTime
            // remainTime is used as an absolute time in milliseconds, and integer division gives
            // whole seconds left. For example, an expiry 90,500 ms after now gives 90, and an
            // expiry in the past gives a negative value.
            countDown.baseTime = (expire - System.currentTimeMillis())/1000
            Log.d("************", Gson().toJson(countDown.baseTime.toString()+ "    "+(expire - System.currentTimeMillis())/1000));
            val srcBalance = detail.amount
            price.text = srcBalance.toString()
            countDown.backColor = 2131165795
            countDown.textColor = Color.parseColor("#800B0F")
            countDown.colonColor = Color.parseColor("#F7A131")
            countDown.start(activity)
            tvReceive.setOnClickListener(DelayCouponClickHandler(0, this@DelayCouponDialog))
            ivClose.setOnClickListener(DelayCouponClickHandler(1, this@DelayCouponDialog))
            // The sheet is built but not yet shown during property initialization, so this guard
            // shows it and reports the page view once.
            if (!popupController.isShowing()) {
                popupController.show()
                PageReporter.reportPageShow("delayCoupon")
            }
        }

    }

}
// index 0: receive the coupon, index 1: close
private class DelayCouponClickHandler(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.index) {
            0 -> {
                val dialog = this.owner as DelayCouponDialog
                val map = LinkedHashMap<String, String>()
                map["couponClick"] = "couponClick"
                map["delayCouponReceive"] = "delayCouponReceive"
                val json = JSONObject(map)
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("pageClick", json)
                // The dialog is dismissed only when a callback is set. With none, the click is
                // still logged and the popup stays open.
                dialog.onReceiveClick?.let {
                    it()
                    dialog.popupController.dismiss()
                }
            }
            1 -> {
                val dialog = this.owner as DelayCouponDialog
                val map = LinkedHashMap<String, String>()
                map["couponClick"] = "couponClick"
                map["delayCouponClose"] = "delayCouponClose"
                val json = JSONObject(map)
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("pageClick", json)
                dialog.popupController.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}

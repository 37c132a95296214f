/*
 * Builds a centered coupon bottom sheet with a countdown to the voucher's deadline. Receive and
 * close clicks each log a pageClick event, run their callback and dismiss the sheet. The
 * constructor creates the sheet but never shows it, so callers set onReceiveAction and
 * onCloseAction and then display dialog themselves.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogReadCouponBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import org.json.JSONObject
import java.util.LinkedHashMap

class ReadCouponDialog(
    activity: FragmentActivity, val voucher: VoucherDetail?
) {

    lateinit var dialog: BottomSheet
    lateinit var binding: DialogReadCouponBinding

    var onReceiveAction: (() -> Unit)? = null
    var onCloseAction: (() -> Unit)? = null


    /**
     * Type 0 is wired to the receive button and type 1 to the close button; any other type does
     * nothing.
     */
    class ReadCouponClickListener(
        private val type: Int, private val dialog: ReadCouponDialog
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["couponClick"] = "newCouponReceiveYD"
                    val json = JSONObject(map)
                    // Common parameters are merged into the JSON before it is sent, and the
                    // callback runs before the sheet is dismissed.
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                    dialog.onReceiveAction?.invoke()
                    dialog.dialog.dismiss()
                }

                1 -> {
                    val map: MutableMap<String, String> = LinkedHashMap()
                    map["couponClick"] = "newCouponCloseYD"
                    val json = JSONObject(map)
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                    dialog.onCloseAction?.invoke()
                    dialog.dialog.dismiss()
                }
            }

        }

    }

    init {
        val inflate = DialogReadCouponBinding.inflate(activity.layoutInflater, null, false)
        binding = inflate
        val mDialog = BottomSheet(activity, inflate.root, Gravity.CENTER)
        mDialog.setCancelable(true, false)
        mDialog.create()
        dialog = mDialog

        voucher?.run {
            // remainTime is read as an absolute epoch-millisecond deadline and converted to
            // seconds left. For example, a deadline 90,000 ms ahead gives 90, and a deadline
            // already passed gives a negative value. With a null voucher, baseTime keeps its
            // default.
            val time = (remainTime - System.currentTimeMillis()) / 1000
            binding.countDown.baseTime = time
        }
        binding.countDown.start(activity)
        binding.countDown.backColor = R.drawable.bg_006c6e_2_r10
        binding.countDown.colonColor = ContextCompat.getColor(activity, R.color.mainColor6)
        binding.countDown.textColor = ContextCompat.getColor(activity, R.color.mainColor)

        // The callbacks are read when the click happens, so they can be assigned after
        // construction.
        binding.btnReceive.setOnClickListener(ReadCouponClickListener(0, this))
        binding.ivClose.setOnClickListener(ReadCouponClickListener(1, this))

    }
}

/*
 * Builds a centered coupon bottom sheet, loads the voucher image into it, logs a PageShow event
 * and shows it, all from the constructor. Tapping the coupon area runs confirmAction and dismisses
 * the sheet, while the close icon only dismisses it. confirmAction is read at click time, so
 * setting it after construction still takes effect.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.Gravity
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.bytedance.applog.AppLog
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.DialogSpecialCouponBinding
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import org.json.JSONObject

/**
 * 特惠券弹窗
 */
class SpecialCouponDialog(
    activity: FragmentActivity, detail: VoucherDetail?
) {

    lateinit var dialog: BottomSheet
    lateinit var binding: DialogSpecialCouponBinding
    var confirmAction: (() -> Unit)? = null

    /**
     * Type 0 confirms and type 1 closes; other values do nothing.
     */
    class SpecialCouponClickListener(
        private val type: Int,
        private val dialog: SpecialCouponDialog,
        private val activity: FragmentActivity,
        private val detail: VoucherDetail?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (type) {
                0 -> {
                    dialog.confirmAction?.invoke()
                    dialog.dialog.dismiss()
                }

                1 -> {
                    dialog.dialog.dismiss()
                }
            }
        }
    }

    init {
        val inflate = DialogSpecialCouponBinding.inflate(activity.layoutInflater, null, false)
        binding = inflate
        val mDialog = BottomSheet(activity, inflate.root, Gravity.CENTER)
        mDialog.setCancelable(true, false)
        mDialog.autoDismiss = false
        mDialog.setDraggable(false)
        mDialog.create()
        dialog = mDialog
        binding.clCoupon.setOnClickListener(SpecialCouponClickListener(0, this, activity, detail))
        val icon = binding.ivIcon
        // detail must be non-null. A null detail throws NullPointerException from the constructor,
        // after the coupon click listener has already been attached.
        val url = detail!!.url
        val loader = MiscUtils.getImageLoader(icon, "context")
        // The request gets only the URL and the icon's context; the target view and the loader are
        // passed separately to MiscUtils.loadImage.
        val builder = ImageRequest.Builder(icon.context)
        builder.data(url)
        MiscUtils.loadImage(builder, icon, loader)

        binding.ivClose.setOnClickListener(SpecialCouponClickListener(1, this, activity, detail))
        //每次执行仅show一次
        if (!dialog.isShowing()) {
            val map = MiscUtils.pairMap("couponShow", "key", "couponShow", "speicalCoupon")
            val json = JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("PageShow", json)
            dialog.show()
        }
    }
}

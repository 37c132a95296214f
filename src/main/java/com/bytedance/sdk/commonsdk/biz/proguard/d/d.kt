package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.DelayCouponDialog
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail

/**
 * MainActivity's gift voucher dialog (voucher type 2): a [DelayCouponDialog]; [a] is its sheet,
 * [c] runs on receive.
 */
class d(activity: Activity, detail: VoucherDetail) {
    val dialog = DelayCouponDialog(activity, detail)
    val a: BottomSheet get() = dialog.popupController
    var c: (() -> Unit)?
        get() = dialog.onReceiveClick
        set(value) {
            dialog.onReceiveClick = value
        }
}

package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CouponDialog
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail

/**
 * MainActivity's "receive voucher" dialog (voucher type 1): a [CouponDialog]; [a] is its sheet,
 * [c] runs on receive.
 */
class f(activity: Activity, detail: VoucherDetail) {
    val dialog = CouponDialog(activity, detail)
    val a: BottomSheet get() = dialog.dialogHelper
    var c: (() -> Unit)?
        get() = dialog.onReceiveClick
        set(value) {
            dialog.onReceiveClick = value
        }
}

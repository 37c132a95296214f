package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.app.Activity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CouponDialog
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail

/**
 * The reader's "voucher received" dialog: a [CouponDialog]; [d_3] is its sheet, [b] runs on close
 * and [a] on receive.
 */
class b(activity: Activity, detail: VoucherDetail?) {
    val dialog = CouponDialog(activity, detail!!)
    val d_3: BottomSheet get() = dialog.dialogHelper
    var b: (() -> Unit)?
        get() = dialog.onCloseClick
        set(value) {
            dialog.onCloseClick = value
        }
    var a: (() -> Unit)?
        get() = dialog.onReceiveClick
        set(value) {
            dialog.onReceiveClick = value
        }
}

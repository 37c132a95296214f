package com.bytedance.sdk.commonsdk.biz.proguard.d

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.SpecialCouponDialog
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail

/**
 * MainActivity's special voucher dialog (voucher type 3): a [SpecialCouponDialog]; [c] runs on
 * confirm.
 */
class a(activity: FragmentActivity, detail: VoucherDetail?) {
    val dialog = SpecialCouponDialog(activity, detail)
    var c: (() -> Unit)?
        get() = dialog.confirmAction
        set(value) {
            dialog.confirmAction = value
        }
}

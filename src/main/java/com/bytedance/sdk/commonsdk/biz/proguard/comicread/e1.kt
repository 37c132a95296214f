package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.DialogInterface
import com.lorvera.comicman.mvvm.view.activity.Vip2ActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc

/**
 * When the variant VIP page's pre-offer coupon notice closes, the page asks for the user's voucher
 * (coupon/user_coupon), so the offered coupon and its discounted price show.
 */
class e1(
    private val activity: Vip2ActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        activity.getVoucherInquireViewModel().inquireVoucher()
    }
}

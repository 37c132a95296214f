package com.lorvera.comicman.mvvm.model.bean

/** The user's voucher (coupon/user_coupon, coupon/receive_coupon): its id and whether it was received (1). */
class InquireVoucher {
    var id: String? = null
    var received: Int = 0
}

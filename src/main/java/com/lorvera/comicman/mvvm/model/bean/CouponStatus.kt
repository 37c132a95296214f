package com.lorvera.comicman.mvvm.model.bean

/** The user's voucher state (coupon/user_coupon_status). */
class CouponStatus {
    var couponStatus: Int = 0
    var couponType: Int = 0
}

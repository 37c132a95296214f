package com.lorvera.comicman.mvvm.model.bean

/** A coupon offered on the VIP page; no request fills it yet (CouponViewModelImpl). */
class CouponInfo

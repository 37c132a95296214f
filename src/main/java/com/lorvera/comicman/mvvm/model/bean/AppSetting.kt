package com.lorvera.comicman.mvvm.model.bean

/** App settings; preOfferCoupon shows the pre-offer voucher dialog on the VIP page. */
class AppSetting {
    var preOfferCoupon: Boolean = false
}

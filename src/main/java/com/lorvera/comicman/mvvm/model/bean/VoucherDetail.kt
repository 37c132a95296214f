package com.lorvera.comicman.mvvm.model.bean

/** A voucher (coupon/show): type 3 routes to the special-event page; remainTime is epoch ms. */
class VoucherDetail {
    var id: String? = null
    var type: Int = 0
    var amount: Int = 0
    var remainTime: Long = 0
    var thumb: String? = null
    var url: String? = null
    var name: String? = null
    var price: String? = null
}

package com.lorvera.comicman.mvvm.model.bean

/** The membership plans (vip-list). */
class VipListBean {
    var svipList: MutableList<PayItem>? = null
    var vipList: MutableList<PayItem>? = null
}

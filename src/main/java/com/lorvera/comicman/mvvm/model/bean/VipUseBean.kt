package com.lorvera.comicman.mvvm.model.bean

/** How long the membership has been used (member/used), shown on the reimburse page. */
class VipUseBean {
    var vipUsedTime: String? = null
}

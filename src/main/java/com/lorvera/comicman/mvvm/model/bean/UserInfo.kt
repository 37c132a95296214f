package com.lorvera.comicman.mvvm.model.bean

/**
 * The logged-in user (tourist or registered) as the server sends it; cached in prefs "userInfo".
 * isvip 1 is no VIP.
 */
class UserInfo {
    var id: String? = null
    var idnumber: String? = null
    var username: String? = null
    var thumb: String? = null
    var sex: Int = 0
    var sign: String? = null
    var mobile: String? = null
    var access_token: String? = null
    var refresh_token: String? = null
    var isvip: Int = 1
    var vipetime: String? = null
    var auto_buy: Int = 0
    var score: Int = 0
    var isNewUser: Int = 0
    var isTourist: Int = 0
    var neverUsedCoupons: Int = 0
    var jointMember: String? = null
    var privacyMode: Int = 0
    var todaySign: Int = 0
}

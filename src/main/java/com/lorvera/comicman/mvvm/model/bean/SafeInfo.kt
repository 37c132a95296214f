package com.lorvera.comicman.mvvm.model.bean

/** The account's security state (my/safe): bound mobile, QQ and WeChat, and whether a password is set. */
class SafeInfo {
    var mobile: String? = null
    var bindMobile: Int = 0
    var bindQQ: Int = 0
    var bindWechat: Int = 0
    @com.google.gson.annotations.SerializedName("isPwd")
    var pwd: Int = 0

    /** 1 when a password is set. */
    fun isPwd(): Int = pwd
}

package com.lorvera.comicman.mvvm.model.bean

/** The account a mobile is bound to and the current one (my/binding_mobile_info), shown before a rebind. */
class BindingInfo {
    var bindingAccount: Account? = null
    var currentAccount: Account? = null

    class Account {
        var id: String? = null
        var nickName: String? = null
        var avatar: String? = null
        var mobile: String? = null
        var vipStatus: Int = 0
        var vipetime: String? = null
    }
}

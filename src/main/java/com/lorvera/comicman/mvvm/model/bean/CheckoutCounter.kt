package com.lorvera.comicman.mvvm.model.bean

/** One way to pay at the checkout desk (order/desk): its pay type, label, icon and mini-program target. */
class CheckoutCounter {
    var id: String? = null
    var name: String? = null
    var icon: String? = null
    var type: String? = null
    var title: String? = null
    var price: String? = null
    var conf: Conf? = null

    /** The WeChat mini program a pay type opens. */
    class Conf {
        var miniAppId: String? = null
        var path: String? = null
    }
}

package com.lorvera.comicman.mvvm.model.bean

/** The state of the last order (pay/orderStatus): 1 paid, 2 ask the service chat, anything else unpaid. */
class PayResult {
    var orderStatus: Int = 0
}

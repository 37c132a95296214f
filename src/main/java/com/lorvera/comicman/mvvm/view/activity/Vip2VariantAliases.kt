package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayPresenter

/* The VIP page and the service chat under the suffixed names the variant VIP page
 * (Vip2ActivityvuD6X...) uses, and the pay calls it makes by its own names. */
typealias VipActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc = Vip2Activity
typealias ServiceChatActivityvuD6XJYSagyWXVWFYXliiV7Juk3N7mxsLqolEVoWCne7Jm0BN9QIb6paGTw3zeoAx1QiXD0s7L0bMoc = ServiceChatActivity

/** Loads the plans (vip-list). */
fun PayPresenter.loadPayItems() = loadVipList()

/** Requests the checkout counters with the time of the tap; there is no value to read back. */
var PayPresenter.timestamp: String
    @Deprecated("write-only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = requestCheckoutCounter(value)

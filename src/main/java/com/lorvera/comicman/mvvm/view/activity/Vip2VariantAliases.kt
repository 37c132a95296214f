package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayPresenter

/* The pay calls the variant VIP page (Vip2ActivityvuD6X...) makes by its own names. */

/** Loads the plans (vip-list). */
fun PayPresenter.loadPayItems() = loadVipList()

/** Requests the checkout counters with the time of the tap; there is no value to read back. */
var PayPresenter.timestamp: String
    @Deprecated("write-only", level = DeprecationLevel.HIDDEN)
    get() = throw UnsupportedOperationException()
    set(value) = requestCheckoutCounter(value)

package com.bytedance.sdk.commonsdk.biz.proguard.cashier

/* The checkout desk under the short name SpecialEventActivity and JoIntFragment import. */
typealias b = CashierDeskDialog

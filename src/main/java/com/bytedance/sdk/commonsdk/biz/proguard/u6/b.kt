package com.bytedance.sdk.commonsdk.biz.proguard.u6

/** The checkout desk under the short name the wallet and the reader use. */
typealias b = com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog

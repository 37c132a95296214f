package com.bytedance.sdk.commonsdk.biz.proguard.dialog

/* The "paid?" and "VIP opened" dialogs' pieces under the short names the pay screens import:
 * d0 / e0.c the pay-result binder and inflater, h0 / i0.c the VIP-success ones. */
typealias d0 = PayResultBindingInitializer
typealias h0 = VipSuccessConfigurer

object e0 {
    @JvmField
    val c = PayResultBindingInflater
}

object i0 {
    @JvmField
    val c = VipSuccessBindingInflater
}

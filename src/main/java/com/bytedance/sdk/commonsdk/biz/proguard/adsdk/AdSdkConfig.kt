package com.bytedance.sdk.commonsdk.biz.proguard.adsdk

/**
 * Switch for the Pangle ad SDK: while disabled is true, App neither inits nor starts it.
 */
object AdSdkConfig {
    @JvmField
    var disabled = false
}

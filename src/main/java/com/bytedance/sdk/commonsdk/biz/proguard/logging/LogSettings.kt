package com.bytedance.sdk.commonsdk.biz.proguard.logging

/**
 * The one-click-login SDK's log level (0: quiet).
 */
object LogSettings {
    @JvmField
    var level = 0
}

package com.bytedance.sdk.commonsdk.biz.proguard.adsdk

import android.util.Log
import com.bytedance.sdk.commonsdk.biz.proguard.c6.b
import com.bytedance.sdk.openadsdk.TTAdSdk

/**
 * Hears how the Pangle SDK start went. On success it marks the ads ready (c6.b.a), which the
 * splash screen waits for; a failure is logged and the flag stays false.
 */
class AdSdkInitCallback : TTAdSdk.Callback {
    override fun success() {
        b.a = true
    }

    override fun fail(code: Int, msg: String?) {
        Log.w("AdSdkInitCallback", "ad sdk start failed: $code $msg")
    }
}

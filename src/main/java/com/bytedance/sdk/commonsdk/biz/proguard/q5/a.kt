package com.bytedance.sdk.commonsdk.biz.proguard.q5

import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkState

/**
 * The one-click login page's close step: its open guard is released, so a later login can open
 * the page again.
 */
object a {
    @JvmStatic
    fun a() {
        SdkState.firstRun.set(true)
    }
}

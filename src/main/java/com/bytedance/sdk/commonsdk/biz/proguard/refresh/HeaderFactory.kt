package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.content.Context

/**
 * Makes the refresh header of every SpringLayout; App sets [creator] at start.
 */
object HeaderFactory {
    var creator: ((Context) -> BaseHeader2)? = null
}

package com.bytedance.sdk.commonsdk.biz.proguard.refresh

import android.content.Context

/**
 * Makes the pull-to-refresh header for the app's spring layouts; App sets the creator at start.
 */
object HeaderFactory {
    var creator: ((Context) -> BaseHeader2)? = null
}

package com.bytedance.sdk.commonsdk.biz.proguard.startup

import com.bytedance.sdk.commonsdk.biz.proguard.event.Event

/**
 * The drama SDK's start result as an event; isVip is true once the SDK started, which lets the
 * short drama page load its widget (the page still checks the user's VIP itself).
 */
class DJXStartEvent(result: Any?) : Event() {
    val isVip: Boolean = result == true
}

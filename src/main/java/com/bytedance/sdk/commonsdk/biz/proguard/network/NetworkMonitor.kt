package com.bytedance.sdk.commonsdk.biz.proguard.network

/**
 * Watches whether any network with internet is up (NetworkCallbackMonitor).
 */
interface NetworkMonitor {
    fun hasAvailableNetwork(): Boolean

    fun shutdown()

    /** Told each time the answer may have changed. */
    interface NetworkListener {
        fun onNetworkChanged(available: Boolean)
    }
}

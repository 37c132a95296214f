package com.bytedance.sdk.commonsdk.biz.proguard.ads

import com.bytedance.applog.IDataObserver
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore

/**
 * Keeps the ssid AppLog hands out in AppStore, where the tourist login reads it.
 */
class AppLogObserver : IDataObserver {
    override fun onIdLoaded(did: String?, iid: String?, ssid: String?) {
        if (!ssid.isNullOrEmpty()) {
            AppStore.ssid = ssid
        }
    }
}

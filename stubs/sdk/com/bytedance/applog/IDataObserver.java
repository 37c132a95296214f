// Stand-in for the ByteDance AppLog analytics SDK (com.bytedance.applog): observer of the ids
// AppLog hands out. The stand-in calls onIdLoaded on the main thread once ids exist.
package com.bytedance.applog;

public interface IDataObserver {
    default void onIdLoaded(String did, String iid, String ssid) {
    }
}

// Stand-in for the ByteDance short-drama SDK's common internals (com.bytedance.sdk.commonsdk.api):
// per-app did lookup state; the stand-in's lookup has always answered.
package com.bytedance.sdk.commonsdk.api.utils;

import java.util.HashMap;
import java.util.Map;

public final class AppLogDidUtils {
    private static final Map<String, AppLogDidUtils> INSTANCES = new HashMap<>();

    public boolean hasCallbackResult = true;

    private AppLogDidUtils() {
    }

    public static synchronized AppLogDidUtils getInstance(String appId) {
        AppLogDidUtils u = INSTANCES.get(appId);
        if (u == null) {
            u = new AppLogDidUtils();
            INSTANCES.put(appId, u);
        }
        return u;
    }
}

// Stand-in for the China Unicom (CUCC) auth SDK (com.sdk.base): SDK setup, held.
package com.sdk.base.module.manager;

import android.content.Context;

public final class SDKManager {
    private static volatile String appId;
    private static volatile String appSecret;
    private static volatile int securityType;

    private SDKManager() {
    }

    public static void init(Context context, String id, String secret) {
        appId = id;
        appSecret = secret;
    }

    public static void securityType(int type) {
        securityType = type;
    }
}

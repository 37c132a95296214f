package com.bytedance.sdk.commonsdk.biz.proguard.state;

/**
 * The one-click-login SDK's entry object. Getting it first makes the SDK's process-wide state
 * (SdkState) load before init; the work itself is done by PhoneAuthManager.
 */
public final class SdkCore {
    private static volatile SdkCore instance;

    private SdkCore() {
    }

    public static SdkCore getInstance() {
        if (instance == null) {
            synchronized (SdkCore.class) {
                if (instance == null) {
                    instance = new SdkCore();
                    SdkState.createTimeMillis = System.currentTimeMillis();
                }
            }
        }
        return instance;
    }
}

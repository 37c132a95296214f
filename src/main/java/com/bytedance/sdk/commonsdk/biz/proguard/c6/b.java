package com.bytedance.sdk.commonsdk.biz.proguard.c6;

/**
 * Whether the ad SDK has started (set by AdSdkInitCallback, polled by the splash screen).
 */
public final class b {
    public static volatile boolean a;

    private b() {
    }
}

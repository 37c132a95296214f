package com.bytedance.sdk.commonsdk.biz.proguard.settings;

/**
 * The Alipay SDK's switches.
 */
public class DynamicConfig {
    private static DynamicConfig instance;

    /** When the entrance activity never starts, end the wait with a generated (cancelled) result. */
    public boolean activityFallbackEnabled = true;

    public static synchronized DynamicConfig getInstance() {
        if (instance == null) {
            instance = new DynamicConfig();
        }
        return instance;
    }
}

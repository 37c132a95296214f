package com.bytedance.sdk.commonsdk.biz.proguard.launch;

import android.content.Context;

/**
 * The device id the crash SDK keeps for its launch-crash reports: saved in its preferences ("npth",
 * key launch_did); empty until one is saved.
 */
public final class LaunchIdProvider {
    private LaunchIdProvider() {
    }

    public static String getLaunchDid(Context context) {
        return context.getSharedPreferences("npth", Context.MODE_PRIVATE).getString("launch_did", "");
    }
}

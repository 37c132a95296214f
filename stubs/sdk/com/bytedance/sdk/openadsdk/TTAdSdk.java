// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): entry point. init stores the
// config, start always reports success on the main thread, and the ad manager hands out a
// loader whose loads all succeed with placeholder ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    /** Result of {@link #start(Callback)}. */
    public interface Callback {
        void success();

        void fail(int code, String msg);
    }

    private static volatile TTAdConfig config;
    private static volatile boolean started;
    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static void start(final Callback callback) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                started = true;
                if (callback != null) {
                    callback.success();
                }
            }
        });
    }

    /** True once {@link #start(Callback)} has reported success. */
    public static boolean isInitSuccess() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}

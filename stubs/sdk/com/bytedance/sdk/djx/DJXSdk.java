// Stand-in for the ByteDance short-drama SDK (com.bytedance.sdk.djx): init stores the config;
// start reports onStartComplete(true, "", null) on the main thread; the widget factory makes
// placeholder drama widgets.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.standin.StandInWidgetFactory;

public final class DJXSdk {

    public interface StartListener {
        void onStartComplete(boolean success, String message, DJXError error);
    }

    private static volatile Context context;
    private static volatile String settingFile;
    private static volatile DJXSdkConfig config;
    private static volatile boolean started;
    private static final IDJXWidgetFactory FACTORY = new StandInWidgetFactory();

    private DJXSdk() {
    }

    public static void init(Context ctx, String settingFileName, DJXSdkConfig sdkConfig) {
        context = ctx != null && ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        settingFile = settingFileName;
        config = sdkConfig;
    }

    public static void start(final StartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                started = true;
                if (listener != null) {
                    listener.onStartComplete(true, "", null);
                }
            }
        });
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXWidgetFactory factory() {
        return FACTORY;
    }

    /** The config given to init, or null before init. */
    public static DJXSdkConfig getConfig() {
        return config;
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.shared.common.util.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

/**
 * The Alipay SDK's helpers that the pay code calls: the active network and its log.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    /** The active network, or null when there is none or it can't be read. */
    public static NetworkInfo getActiveNetworkInfo(TraceContext trace, Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logThrowable(Throwable error) {
        Log.w("mspl", error);
    }
}

/*
 * Writes one string into the private "alipay_sdk" preferences. apply() saves asynchronously, and
 * any throw is logged against the trace instead of reaching the caller.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.content.Context;

import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventLogger;
import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

/**
 * The Alipay SDK's own preferences (e.g. pref_trade_token).
 */
public final class PrefUtils {
    /**
     * Only static helpers, so no instances.
     */
    private PrefUtils() {
    }

    public static void putString(TraceContext trace, Context context, String key, String value) {
        try {
            context.getSharedPreferences("alipay_sdk", Context.MODE_PRIVATE).edit().putString(key, value).apply();
        } catch (Throwable e) {
            EventLogger.logException(trace, "biz", "PrefPutEx", e);
        }
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.monitor;

import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

/**
 * The Alipay SDK's error log of a payment call: each entry is a category, a code and a detail.
 */
public final class EventLogger {
    private EventLogger() {
    }

    public static void logError(TraceContext trace, String category, String code, String detail) {
        Log.w("msp", category + " " + code + " " + detail);
    }

    public static void logException(TraceContext trace, String category, String code, Throwable error) {
        Log.w("msp", category + " " + code, error);
    }
}

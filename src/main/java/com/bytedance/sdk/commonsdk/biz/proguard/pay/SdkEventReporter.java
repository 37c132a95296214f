package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.app.Activity;
import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

/**
 * Reports an Alipay SDK event (a tag and a name, with the activity it happened on) to the log.
 */
public final class SdkEventReporter {
    private SdkEventReporter() {
    }

    public static void report(String tag, String event, Activity activity, TraceContext trace) {
        Log.i("msp", tag + " " + event + " " + (activity == null ? "" : activity.getClass().getSimpleName()));
    }
}

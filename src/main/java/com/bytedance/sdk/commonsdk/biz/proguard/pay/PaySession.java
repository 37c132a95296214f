package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.app.Activity;

import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

/**
 * One Alipay payment in progress: the activity it was started from, its trace and the result string
 * handed back to the thread that waits for it.
 */
public class PaySession {
    public Activity activity;
    public TraceContext traceContext;
    public volatile String result;
}

package com.bytedance.sdk.commonsdk.biz.proguard.trace;

import android.content.Context;

/**
 * What the Alipay SDK knows of one payment call for its logs: the context it runs in, whether its
 * entrance activity was created and whether a fallback result was used.
 */
public class TraceContext {
    public Context context;
    public volatile boolean activityCreated;
    public volatile boolean usedFallback;
}

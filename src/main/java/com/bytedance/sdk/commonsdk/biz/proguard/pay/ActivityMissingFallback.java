/*
 * Runs when a payment activity was expected to exist. If the trace context shows the activity was
 * never created, it logs that error. When the dynamic config enables the fallback, it also marks
 * the trace as having used the fallback and passes a freshly created result to the callback, so
 * the waiting flow can finish without the activity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import com.alipay.sdk.app.APayEntranceActivity;
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventLogger;
import com.bytedance.sdk.commonsdk.biz.proguard.result.ResultFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.settings.DynamicConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.trace.TraceContext;

public class ActivityMissingFallback implements Runnable {
    public final PaySession session;
    public final APayEntranceActivity.a callback;

    public ActivityMissingFallback(PaySession session, APayEntranceActivity.a callback) {
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void run() {
        TraceContext record = session.traceContext;
        // Nothing happens when there is no trace context or when the activity was created.
        if (record != null && !record.activityCreated) {
            EventLogger.logError(record, "biz", "ErrActNotCreated", "");
            if (DynamicConfig.getInstance().activityFallbackEnabled) {
                session.traceContext.usedFallback = true;
                String result = ResultFactory.createResult();
                callback.a(result);
            }
        }
    }
}

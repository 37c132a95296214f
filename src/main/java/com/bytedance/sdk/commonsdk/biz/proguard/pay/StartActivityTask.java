/*
 * Starts the payment activity from the session's activity, or from the trace context's context
 * when there is no activity. If starting throws, it logs and reports the failure, sets the session
 * result to "scheme_failed", and notifies the lock so a thread waiting for the result is released.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventLogger;

public class StartActivityTask implements Runnable {
    public final PaySession session;
    public final Intent intent;
    public final Object lock;

    public StartActivityTask(PaySession session, Intent intent, Object lock) {
        this.session = session;
        this.intent = intent;
        this.lock = lock;
    }

    @Override
    public void run() {
        try {
            Activity activity = session.activity;
            if (activity != null) {
                activity.startActivity(intent);
            } else {
                EventLogger.logError(session.traceContext, "biz", "ErrActNull2", "");
                // When both the activity and the context are null, nothing is started and no
                // waiter is notified here.
                if (session.traceContext.context != null) {
                    session.traceContext.context.startActivity(intent);
                }
            }
        } catch (Throwable error) {
            EventLogger.logException(session.traceContext, "biz", "ErrActEx2", error);
            SdkEventReporter.report("alipaySdk", "startActivityEx", session.activity, session.traceContext);
            // The result is set before notify while holding the lock, so a woken waiter sees
            // "scheme_failed".
            synchronized (lock) {
                try {
                    session.result = "scheme_failed";
                    lock.notify();
                } catch (Throwable notifyError) {
                    EventLogger.logException(session.traceContext, "biz", "BSAResultEx", notifyError);
                }
            }
        }
    }
}

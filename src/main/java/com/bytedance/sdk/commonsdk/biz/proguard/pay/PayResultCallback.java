/*
 * Receives a payment result, stores it on the session, and wakes one thread waiting on the shared
 * lock. The result is written before the notify, so a woken waiter can read session.result.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import com.alipay.sdk.app.APayEntranceActivity;
import com.bytedance.sdk.commonsdk.biz.proguard.monitor.EventLogger;

public class PayResultCallback implements APayEntranceActivity.a {
    public final PaySession session;
    public final Object lock;

    public PayResultCallback(PaySession session, Object lock) {
        this.session = session;
        this.lock = lock;
    }

    @Override
    public void a(String result) {
        session.result = result;
        // Object.notify requires holding the monitor, so it is called inside synchronized; any
        // throwable is logged against the session's trace.
        synchronized (lock) {
            try {
                lock.notify();
            } catch (Throwable th) {
                EventLogger.logException(session.traceContext, "biz", "BSAResultEx", th);
            }
        }
    }
}

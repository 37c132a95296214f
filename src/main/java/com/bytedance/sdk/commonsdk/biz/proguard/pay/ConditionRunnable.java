/*
 * Runs the wrapped task and then opens the condition, doing so in finally so that a thread blocked
 * on it is released even when the task throws.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.pay;

import android.os.ConditionVariable;

public final class ConditionRunnable implements Runnable {
    public final Runnable runnable;
    public final ConditionVariable condition;

    public ConditionRunnable(Runnable runnable, ConditionVariable condition) {
        this.runnable = runnable;
        this.condition = condition;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } finally {
            condition.open();
        }
    }
}

/*
 * Runnable posted by dispatchTimeoutResult that hands a code and message to the owner's
 * LogCallback, reading the listener when it runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.callback.LogCallback;

public class ErrorDispatchTask implements Runnable {
    public final int code;
    public final PhoneAuthManager owner;
    public final String message;

    public ErrorDispatchTask(PhoneAuthManager owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        LogCallback listener = owner.timeoutListener;
        if (listener != null) {
            listener.onLog(this.code, this.message);
            // Clearing the field makes delivery one-shot: a later timeout dispatch finds it null
            // and does nothing.
            owner.timeoutListener = null;
        }
    }
}

/*
 * Runnable posted by dispatchAuthState that gives a code and message to the owner's StateCallback,
 * reading the listener at the moment it runs.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import com.bytedance.sdk.commonsdk.biz.proguard.callback.StateCallback;

public class ResultDispatchTask implements Runnable {
    public final int code;
    public final PhoneAuthManager owner;
    public final String message;

    public ResultDispatchTask(PhoneAuthManager owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        StateCallback listener = owner.authListener;
        if (listener != null) {
            listener.onState(this.code, this.message);
            // Clearing the field makes the callback one-shot, so later dispatches find null and
            // skip.
            owner.authListener = null;
        }
    }
}

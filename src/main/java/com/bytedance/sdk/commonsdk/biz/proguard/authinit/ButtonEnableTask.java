/*
 * Runnable posted by dispatchPrefetchResult that delivers a prefetch code and message to the
 * owner's ResultCallback and then lets the login button be clicked again.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.authinit;

import android.widget.Button;

import com.bytedance.sdk.commonsdk.biz.proguard.callback.ResultCallback;

public class ButtonEnableTask implements Runnable {
    public final PhoneAuthManager owner;
    public final int code;
    public final String message;

    public ButtonEnableTask(PhoneAuthManager owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        // The listener is read when the task runs, not when it was posted, so a listener cleared
        // in between is skipped.
        ResultCallback listener = owner.prefetchListener;
        if (listener != null) {
            listener.onResult(this.code, this.message);
            Button loginBtn = owner.loginButton;
            // The button is made clickable only after a listener received the result, and a null
            // button is ignored.
            if (loginBtn != null) {
                loginBtn.setClickable(true);
            }
        }
    }
}

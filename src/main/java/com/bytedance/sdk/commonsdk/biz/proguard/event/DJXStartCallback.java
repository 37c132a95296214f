/*
 * Adapts the SDK's start listener to a Kotlin one-argument function: when startup completes it
 * logs all three results and passes only the success flag on to the stored function.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.event;

import android.util.Log;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.model.DJXError;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class DJXStartCallback implements DJXSdk.StartListener {
    public final Function1 callback;

    public DJXStartCallback(Function1 callback) {
        this.callback = callback;
    }

    @Override // com.bytedance.sdk.djx.DJXSdk.StartListener
    public final void onStartComplete(boolean success, String message, DJXError error) {
        Log.d("DJXHolder", "doInitTask: " + success + ", " + message + ", " + error);
        Function1 callback = this.callback;
        // A null function is allowed, in which case the outcome is only logged and nothing is
        // notified.
        if (callback != null) {
            Unit unit = (Unit) callback.invoke(Boolean.valueOf(success));
        }
    }
}

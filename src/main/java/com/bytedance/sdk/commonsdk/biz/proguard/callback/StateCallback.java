/*
 * Callback that receives an integer state together with an extra string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface StateCallback {
    void onState(int state, String extra);
}

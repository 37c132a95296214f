/*
 * Callback that receives a result as an integer code and a message string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface ResultCallback {

    void onResult(int code, String message);
}

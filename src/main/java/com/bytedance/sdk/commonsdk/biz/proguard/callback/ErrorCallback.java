/*
 * Callback that receives an error as an integer code and a message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface ErrorCallback {

    void onError(int code, String message);
}

package com.bytedance.sdk.commonsdk.biz.proguard.network;

/**
 * Outcome of an HttpRequest post: the response text, or an error code and message.
 */
public interface HttpCallback {
    void onSuccess(String response);

    void onFailure(String errorCode, String errorMsg);
}

/*
 * Callback that receives a log line as an integer level and message text.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface LogCallback {
    void onLog(int level, String msg);
}

/*
 * Callback that receives an event as an integer type and an info string.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.callback;

public interface EventCallback {
    void onEvent(int eventType, String info);
}

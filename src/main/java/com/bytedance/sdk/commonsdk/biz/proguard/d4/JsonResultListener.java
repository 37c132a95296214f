/*
 * Receives a result object together with extra JSON data in one callback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.d4;

import org.json.JSONObject;

public interface JsonResultListener {
    void onResult(Object data, JSONObject extraObj);
}

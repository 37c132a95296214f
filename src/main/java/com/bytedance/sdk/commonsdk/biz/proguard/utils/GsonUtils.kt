package com.bytedance.sdk.commonsdk.biz.proguard.utils

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper

/** JsonHelper under the names the upgrade page calls: parse (fromJson) and log (toJson, result unused). */
object GsonUtils {
    @JvmStatic
    fun <T> parse(json: String?, cls: Class<T>): T? = JsonHelper.fromJson(json, cls)

    @JvmStatic
    fun log(value: Any?) {
        JsonHelper.toJson(value)
    }
}

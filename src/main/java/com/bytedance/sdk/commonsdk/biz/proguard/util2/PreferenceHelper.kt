/*
 * Reads strings from SharedPreferences and turns them into typed objects through JsonHelper.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.util2

import android.content.Context
import com.google.gson.reflect.TypeToken

object PreferenceHelper {

    @JvmStatic
    fun getStoredString(context: Context, title: String): String? {
        val sharedPreferences = context.getSharedPreferences(title, Context.MODE_PRIVATE)
        // title names both the preferences file and the key inside it. A missing key returns ""
        // rather than null, so getCachedObject hands "" to JsonHelper.fromJson.
        return sharedPreferences.getString(title, "")
    }

    @JvmStatic
    fun <T> getCachedObject(context: Context, title: String, type: TypeToken<T>): T? {
        val json = getStoredString(context, title)
        return if (json != null) JsonHelper.fromJson(json, type) else null
    }

}

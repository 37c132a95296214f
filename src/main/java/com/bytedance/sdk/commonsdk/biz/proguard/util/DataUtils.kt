package com.bytedance.sdk.commonsdk.biz.proguard.util

import android.util.Log
import com.google.gson.Gson

/** Small data helpers of the reader: a debug log of a reply and a deep copy through JSON. */
object DataUtils {
    private val gson = Gson()

    /** Logs [any] as JSON under the tag "DataUtils". */
    @JvmStatic
    fun log(any: Any?) {
        Log.d("DataUtils", gson.toJson(any))
    }

    /** A new object of [type] with the same fields as [source]; null when [source] is null. */
    @JvmStatic
    fun <T> copy(source: T?, type: Class<T>): T? {
        if (source == null) return null
        return gson.fromJson(gson.toJson(source), type)
    }
}

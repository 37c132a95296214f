package com.bytedance.sdk.commonsdk.biz.proguard.util2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The app's Gson helper: objects to JSON text and back. */
object JsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = gson.toJson(value)

    /** Null for empty or malformed text. */
    @JvmStatic
    fun <T> fromJson(json: String, type: TypeToken<T>): T? = try {
        gson.fromJson<T>(json, type.type)
    } catch (e: Exception) {
        null
    }
}

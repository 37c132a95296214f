package com.bytedance.sdk.commonsdk.biz.proguard.util2

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/** The app's Gson helper: objects to JSON text and back. */
object JsonHelper {
    private val gson = Gson()

    @JvmStatic
    fun toJson(value: Any?): String? = gson.toJson(value)

    @JvmStatic
    fun <T> fromJson(json: String?, cls: Class<T>): T? = try {
        gson.fromJson(json, cls)
    } catch (e: Exception) {
        null
    }

    /** A copy of value made through JSON, as the given type. */
    @JvmStatic
    fun <T> deepCopy(value: Any?, type: TypeToken<T>): T? = fromJson(gson.toJson(value), type)

    /** value (an object of another class or its JSON) read as cls. */
    @JvmStatic
    fun <T> convert(value: Any?, cls: Class<T>): T? = fromJson(if (value is String) value else gson.toJson(value), cls)

    /** Null for empty or malformed text. */
    @JvmStatic
    fun <T> fromJson(json: String?, type: TypeToken<T>): T? = try {
        gson.fromJson<T>(json, type.type)
    } catch (e: Exception) {
        null
    }
}

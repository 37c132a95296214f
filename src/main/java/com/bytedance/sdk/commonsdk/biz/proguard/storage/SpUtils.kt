/*
 * Every getter and setter opens the same private preferences file through prefs on each call, so
 * callers pass a Context and a key and get the stored value or their own default.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.storage

import android.content.Context

/**
 * The one-click-login SDK's own preferences (file "shanyan_share_data"): switches, timeouts,
 * ids and the pre-login cache.
 */
object SpUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("shanyan_share_data", Context.MODE_PRIVATE)

    /**
     * def comes back only when the key is absent; a key stored under another type makes the getter
     * throw ClassCastException.
     */
    @JvmStatic
    fun getString(context: Context, key: String, def: String?): String? = prefs(context).getString(key, def)

    @JvmStatic
    fun getInt(context: Context, key: String, def: Int): Int = prefs(context).getInt(key, def)

    @JvmStatic
    fun getLong(context: Context, key: String, def: Long): Long = prefs(context).getLong(key, def)

    @JvmStatic
    fun getBoolean(context: Context, key: String, def: Boolean): Boolean = prefs(context).getBoolean(key, def)

    @JvmStatic
    fun putString(context: Context, key: String, value: String?) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the value; putting a null string removes the key.
        prefs(context).edit().putString(key, value).apply()
    }

    @JvmStatic
    fun putInt(context: Context, key: String, value: Int) {
        prefs(context).edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }
}

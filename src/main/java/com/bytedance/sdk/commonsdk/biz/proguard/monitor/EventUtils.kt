/*
 * Stateless helpers reached through the shared instance: a blank-string check and a key-by-key
 * JSON merge.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.monitor

import org.json.JSONObject

/** Small helpers for events: blank keys and copying JSON. */
class EventUtils {
    fun isBlank(s: String?): Boolean = s == null || s.trim().isEmpty()

    fun copyJson(source: JSONObject?, target: JSONObject) {
        if (source == null) return
        val keys = source.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            // A key already in target is overwritten by source's value.
            target.put(key, source.opt(key))
        }
    }

    companion object {
        @JvmField
        val instance = EventUtils()
    }
}

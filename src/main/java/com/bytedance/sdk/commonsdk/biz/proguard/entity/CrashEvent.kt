package com.bytedance.sdk.commonsdk.biz.proguard.entity

import com.apm.insight.entity.Header
import org.json.JSONObject

/**
 * One crash report as JSON, with the helpers that add filter tags and merge partial reports.
 */
class CrashEvent(@JvmField var json: JSONObject? = JSONObject()) {
    /** The report's header; setting it also puts its fields under "header". */
    var header: Header? = null
        set(value) {
            field = value
            put("header", value?.e_3)
        }

    fun put(key: String, value: Any?) {
        json?.put(key, value)
    }

    companion object {
        /** Puts key = value into the object json holds under group, made if missing. */
        @JvmStatic
        fun addFilter(json: JSONObject?, group: String, key: String, value: String?) {
            if (json == null) return
            var filters = json.optJSONObject(group)
            if (filters == null) {
                filters = JSONObject()
                json.put(group, filters)
            }
            filters.put(key, value)
        }

        /** Copies source into target; nested objects are merged, other values replaced. */
        @JvmStatic
        fun merge(target: JSONObject, source: JSONObject) {
            val keys = source.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = source.opt(key)
                val old = target.optJSONObject(key)
                if (value is JSONObject && old != null) merge(old, value) else target.put(key, value)
            }
        }
    }
}

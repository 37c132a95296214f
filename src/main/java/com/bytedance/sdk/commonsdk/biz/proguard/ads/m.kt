package com.bytedance.sdk.commonsdk.biz.proguard.ads

/** EventTracker under its short name: a reports an event with its map, b a page show, c a page property. */
object m {
    @JvmStatic
    fun a(event: String?, map: Map<String, String?>?) = reportEvent(event, map?.let { LinkedHashMap(it) })

    @JvmStatic
    fun b(page: String) = EventTracker.reportPageShow(page)

    @JvmStatic
    fun c(key: String, property: String?) = EventTracker.reportPageProperty(key, property)
}

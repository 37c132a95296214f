package com.bytedance.sdk.commonsdk.biz.proguard.monitor

import org.json.JSONObject

/** An AppLog event: the app it belongs to, its local id and its JSON form. */
abstract class EventBase {
    @JvmField var appId: String? = null
    @JvmField var localId = 0L
    @JvmField var params: JSONObject = JSONObject()

    open fun toJson(): JSONObject = params
}

/** A custom event (onEventV3). */
open class CustomEvent(@JvmField val event: String = "") : EventBase() {
    override fun toJson(): JSONObject = JSONObject(params.toString()).put("event", event)
}

/** A data event (a custom event with a payload). */
open class DataEvent(event: String = "") : CustomEvent(event)

/** A page enter or leave; eventType names which. */
open class PageEvent(@JvmField val eventType: String = "page") : EventBase()

/** The app started. */
open class LaunchEvent : EventBase()

/** The app went to the background. */
open class TerminateEvent : EventBase()

/** A user-profile update. */
open class ProfileEvent : EventBase()

/** A trace span. */
open class TraceEvent : EventBase()

package com.bytedance.sdk.commonsdk.biz.proguard.event

/**
 * A page's event callback registered on [EventDispatcher]. Two listeners with the same callback
 * are equal, so the page can remove the one it added with a new wrapper.
 */
class EventListener(val callback: (Event) -> Unit) : EventHandler {
    override fun handle(event: Event) {
        callback(event)
    }

    override fun equals(other: Any?): Boolean = other is EventListener && other.callback == callback

    override fun hashCode(): Int = callback.hashCode()
}

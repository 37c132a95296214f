package com.bytedance.sdk.commonsdk.biz.proguard.event

/**
 * The payload of the app's EventBus: a code (99 offline, 401 token expired, 402 logged out, ...) and
 * its data.
 */
class EventMessage<T>(val code: Int, val data: T?) {
    /** The code, under the name the comment screens read. */
    val a: Int
        get() = code
}

package com.bytedance.sdk.commonsdk.biz.proguard.process

/** The process name once read from /proc, shared so it is read only once. */
object ProcessNameCache {
    @JvmField
    var name: String? = null
}

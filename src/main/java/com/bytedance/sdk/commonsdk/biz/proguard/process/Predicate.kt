package com.bytedance.sdk.commonsdk.biz.proguard.process

/** Tests an item against a target. */
fun interface Predicate<T, O> {
    fun test(item: T, target: O): Boolean
}

package com.bytedance.sdk.commonsdk.biz.proguard.a8

/**
 * The base of the hand-written binding inflaters, as Kotlin's function references carry it: the
 * arity, owner class, name and JVM signature of the inflate they stand for, and flags.
 */
open class f(
    val arity: Int,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
)

package com.bytedance.sdk.commonsdk.biz.proguard.reflect

/**
 * What a function reference (such as DialogXBinding::inflate) names: its arity, owner class, name
 * and JVM signature. The binding inflaters extend it beside their function type.
 */
open class FunctionReferenceBase(
    val arity: Int,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int
)

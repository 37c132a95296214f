package com.bytedance.sdk.commonsdk.biz.proguard.a8

/** The function-reference base of the binding inflaters under its short name. */
typealias f = com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase

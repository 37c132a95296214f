package com.bytedance.sdk.commonsdk.biz.proguard.function

/** The function-reference description under the package UnfavoriteBindingInflater imports it from. */
typealias FunctionReferenceBase = com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase

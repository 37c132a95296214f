package com.bytedance.sdk.commonsdk.biz.proguard.h8

/** kotlinx's CoroutineScope under its short name (`h8.b0`). */
typealias b0 = kotlinx.coroutines.CoroutineScope

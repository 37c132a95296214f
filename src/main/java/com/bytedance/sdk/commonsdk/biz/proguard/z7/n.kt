package com.bytedance.sdk.commonsdk.biz.proguard.z7

/* A two-argument function under the short name the joint membership page declares. */
typealias n<P1, P2, R> = (P1, P2) -> R

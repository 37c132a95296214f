package com.bytedance.sdk.commonsdk.biz.proguard.common

/* The activity stack under the package the quit and recommend pop-ups import it from. */
typealias ActivityStack = com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

package com.bytedance.sdk.commonsdk.biz.proguard.stack

/** The activity stack under the package the VIP icon's listener imports it from. */
typealias ActivityStack = com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

package com.bytedance.sdk.commonsdk.biz.proguard.common

/** util2.ActivityStack under the package the welfare page imports it from. */
typealias ActivityStack = com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack

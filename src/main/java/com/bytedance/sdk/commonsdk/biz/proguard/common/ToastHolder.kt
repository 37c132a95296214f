package com.bytedance.sdk.commonsdk.biz.proguard.common

/** util.ToastHolder (the one shared Toast) under the package the welfare page imports it from. */
typealias ToastHolder = com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder

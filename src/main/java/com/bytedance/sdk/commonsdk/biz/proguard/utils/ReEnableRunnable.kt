package com.bytedance.sdk.commonsdk.biz.proguard.utils

/** The re-enable runnable under the name VipUpdateActivity uses. */
typealias ReEnableRunnable = com.bytedance.sdk.commonsdk.biz.proguard.e7.n

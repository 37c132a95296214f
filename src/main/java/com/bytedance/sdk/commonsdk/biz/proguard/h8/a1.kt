package com.bytedance.sdk.commonsdk.biz.proguard.h8

/* A launched coroutine under the short name the joint membership page holds its voucher countdown by. */
typealias a1 = kotlinx.coroutines.Job

package com.bytedance.sdk.commonsdk.biz.proguard.a8

/** The pass counter under its short name (ReimburseActivity). */
typealias l = com.bytedance.sdk.commonsdk.biz.proguard.counter.PageCounter

package com.bytedance.sdk.commonsdk.biz.proguard.function

/** A function of four arguments (the cashier's pay callback: type, item id, mini-program id, path). */
typealias QuadFunction<A, B, C, D, R> = (A, B, C, D) -> R

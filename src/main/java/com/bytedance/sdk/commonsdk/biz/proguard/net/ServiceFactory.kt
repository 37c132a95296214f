package com.bytedance.sdk.commonsdk.biz.proguard.net

/** The Retrofit holder under the package the reader's unlock listener imports it from. */
typealias ServiceFactory = com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory

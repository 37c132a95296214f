package com.bytedance.sdk.commonsdk.biz.proguard.b7

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory

/** The Retrofit holder the reader's chapter purchase goes through: `a.a().b(Api::class.java)`. */
object a {
    @JvmStatic
    fun a(): a = this

    /** The service of [service] on the app's Retrofit. */
    fun <T> b(service: Class<T>): T = ServiceFactory.getRetrofit().create(service)
}

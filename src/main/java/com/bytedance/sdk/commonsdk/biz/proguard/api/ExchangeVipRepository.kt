/*
 * Holds an ExchangeVipApi Retrofit proxy, created from ServiceFactory's shared Retrofit instance
 * at construction.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository

class ExchangeVipRepository : BaseRepository() {

    private val exchangeVipApi: ExchangeVipApi = ServiceFactory.getRetrofit().create(ExchangeVipApi::class.java)
}

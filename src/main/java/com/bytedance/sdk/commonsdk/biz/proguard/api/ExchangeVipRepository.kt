package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.app.BaseApplication
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository

class ExchangeVipRepository : BaseRepository() {

    /**
     * Built once, when this repository is constructed.
     */
    private val exchangeVipApi: ExchangeVipApi = BaseApplication.getRetrofit().b(ExchangeVipApi::class.java)
}

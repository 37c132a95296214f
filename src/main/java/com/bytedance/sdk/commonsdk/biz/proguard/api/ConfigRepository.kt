/*
 * Fetches app configuration and splash data by forwarding each AppSettingService call to a
 * ConfigApi Retrofit proxy created when the repository is constructed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AppSettingService

class ConfigRepository : BaseRepository(), AppSettingService {

    private val configApi: ConfigApi = ServiceFactory.getRetrofit().create(ConfigApi::class.java)

    override fun getConfig() = configApi.getConfig()

    override fun getSplash() = configApi.getSplash()


}

package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.app.BaseApplication
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.AppSettingService

/**
 * Exposes the config and splash calls of ConfigApi through AppSettingService, unchanged.
 */
class ConfigRepository : BaseRepository(), AppSettingService {

    /**
     * Fetched once per repository instance.
     */
    private val configApi: ConfigApi = BaseApplication.getRetrofit().b(ConfigApi::class.java)

    override fun getConfig() = configApi.getConfig()

    override fun getSplash() = configApi.getSplash()


}

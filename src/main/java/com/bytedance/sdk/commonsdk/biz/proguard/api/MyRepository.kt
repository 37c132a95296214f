/*
 * Holds a UserWelfareApi Retrofit proxy, created from ServiceFactory's shared Retrofit instance
 * when the repository is constructed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository

class MyRepository : BaseRepository() {

    private val myApi: UserWelfareApi = ServiceFactory.getRetrofit().create(UserWelfareApi::class.java)
}

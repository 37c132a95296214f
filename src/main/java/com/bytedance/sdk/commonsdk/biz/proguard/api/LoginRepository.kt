/*
 * Implements LoginModel by forwarding the ssid to UserApi.loginAsTourist on a proxy built once per
 * repository from ServiceFactory's Retrofit; the returned call goes back untouched.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LoginModel

/** The tourist login of UserApi (ToursLoginViewModel). */
class LoginRepository : BaseRepository(), LoginModel {

    private val api: UserApi = ServiceFactory.getRetrofit().create(UserApi::class.java)

    override fun login(ssid: String) = api.loginAsTourist(ssid)
}

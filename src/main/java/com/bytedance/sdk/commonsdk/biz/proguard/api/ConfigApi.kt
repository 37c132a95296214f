/*
 * Declares Retrofit POST endpoints for the app configuration and the splash data, each returned as
 * an RxJava Observable wrapping a Bean.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.POST as Post
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.SplashBean
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

interface ConfigApi {

    @Post("about/config_v3")
    fun getConfig(): Observable<Bean<Config>>

    @Post("about/up_page")
    fun getSplash(): Observable<Bean<SplashBean>>
}

package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.SplashBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The launcher's config and splash requests (ConfigContractImpl). */
interface ConfigContract {
    fun getConfig()
    fun loadSplash()
}

/** The screen that shows the config and splash answers (LauncherActivity). */
interface ConfigView {
    fun showError(e: Throwable)
    fun showConfig(bean: Bean<Config>)
    fun showSplash(bean: Bean<SplashBean>)
}

/** The config and splash calls of ConfigApi (ConfigRepository). */
interface AppSettingService {
    fun getConfig(): Observable<Bean<Config>>
    fun getSplash(): Observable<Bean<SplashBean>>
}

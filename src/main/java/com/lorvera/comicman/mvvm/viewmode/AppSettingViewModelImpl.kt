/*
 * Supplies a ConfigRepository and, when a lifecycle owner is present, attaches an
 * AppSettingObserver to appSettingLiveData. Any value later put into that live data reaches the
 * observer, which is built with this view model.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.api.ConfigRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AppSettingListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AppSettingService
import com.bytedance.sdk.commonsdk.biz.proguard.observer.AppSettingObserver
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class AppSettingViewModelImpl
    :
    BaseViewModel<AppSettingListener, AppSettingService>() {
    val appSettingLiveData = BaseLiveData<Bean<AppSetting>>()
    override fun provideRepository(): BaseRepository {
        val baseRepository = ConfigRepository()
        // Observe only while a lifecycle owner is attached
        val owner = lifecycleOwner
        if (owner != null) {
            // Each call adds a new observer to the same live data, so calling this more than once
            // delivers each value to every added observer.
            appSettingLiveData.observe(owner,AppSettingObserver(this))
        }
        return baseRepository
    }

}

package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.c
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The home popup requests of PopupApi. */
interface PopControllerModel {
    fun getPopContent(): Observable<Bean<PopContentBean>>
    fun getPopSwitch(): Observable<Bean<PopSwitchBean>>
}

/** All PopupApi requests (PopupRepository): the popups and the ad slots. */
interface AdvertisementService : PopControllerModel {
    fun getAds(id: String): Observable<Bean<List<AD>>>
}

/** The ads of a slot (AdvertisementContractImpl). */
interface AdvertisementListener : ErrorView {
    fun onAdvertisements(bean: Bean<List<AD>>)
}

interface AdvertisementView : c {
    fun loadAdvertisements(id: String)

    override fun q0(id: String) = loadAdvertisements(id)
}

/** The home popup switch and content (PopControllerViewModelImpl). */
interface PopControllerView : ErrorView {
    fun onPopSwitch(bean: Bean<PopSwitchBean>)
    fun onPopContent(bean: Bean<PopContentBean>)
}

interface PopControllerViewModel : e {
    fun getPopContent()
    fun getPopSwitch()

    override fun v() = getPopSwitch()
    override fun h0() = getPopContent()
}

/** The app settings (AppSettingViewModelImpl). */
interface AppSettingListener {
    fun onAppSetting(bean: Bean<AppSetting>)
}

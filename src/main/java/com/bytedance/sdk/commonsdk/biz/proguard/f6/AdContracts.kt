package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AppSettingListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ErrorReceiver
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PopControllerView
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean

/*
 * The short names under which the screens know the ad, popup and settings viewmodels, which
 * implement readable contracts (contract.AdContracts).
 */

/** The ads of a slot (AdvertisementListener). */
interface b : AdvertisementListener, ErrorReceiver {
    fun m0(bean: Bean<List<AD>>)

    override fun onAdvertisements(bean: Bean<List<AD>>) = m0(bean)
}

interface c {
    fun q0(id: String)
}

/** The home popup (PopControllerView). */
interface d : PopControllerView, ErrorReceiver {
    fun w0(bean: Bean<PopSwitchBean>)
    fun H(bean: Bean<PopContentBean>)

    override fun onPopSwitch(bean: Bean<PopSwitchBean>) = w0(bean)
    override fun onPopContent(bean: Bean<PopContentBean>) = H(bean)
}

interface e {
    fun v()
    fun h0()
}

/** The app settings (AppSettingListener). */
interface a2 : AppSettingListener {
    fun h(bean: Bean<AppSetting>)

    override fun onAppSetting(bean: Bean<AppSetting>) = h(bean)
}

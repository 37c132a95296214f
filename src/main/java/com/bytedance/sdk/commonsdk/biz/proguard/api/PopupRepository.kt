/*
 * Implements AdvertisementService by passing each call straight to a PopupApi proxy, with no
 * caching, mapping or error handling, so callers get the raw Observable.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementService
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

class PopupRepository : BaseRepository(), AdvertisementService {
    /**
     * Created once when the repository is constructed, so each PopupRepository holds its own api
     * obtained from ServiceFactory.instance.
     */
    private val api = ServiceFactory.instance.create(PopupApi::class.java)

    override fun getPopContent(): Observable<Bean<PopContentBean>> {
        return api.getPopContent()
    }

    override fun getAds(id: String): Observable<Bean<List<AD>>> {
        return api.getAds(id)
    }

    override fun getPopSwitch(): Observable<Bean<PopSwitchBean>> {
        return api.getPopSwitch()
    }
}

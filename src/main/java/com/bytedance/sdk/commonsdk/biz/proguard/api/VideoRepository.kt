/*
 * Implements VideoService with one call that forwards paging arguments to
 * WelfareApi.getWelfareVideoList and returns its Observable untouched.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.VideoService
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

class VideoRepository : BaseRepository(), VideoService {

    private val api: WelfareApi = ServiceFactory.instance.create(WelfareApi::class.java)

    /**
     * pageNo and perPage are passed in that order, with no range checks.
     */
    override fun getVideoUrl(pageNo: Int, perPage: Int): Observable<Bean<String>> {
        return api.getWelfareVideoList(pageNo, perPage)
    }
}

/*
 * Serves home-screen data by forwarding each HomeDataSource call to a HomeApi Retrofit proxy built
 * at construction, and returns its result unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.HomeDataSource

class HomeRepository : BaseRepository(), HomeDataSource {

    private val homeApi: HomeApi = ServiceFactory.getRetrofit().create(HomeApi::class.java)

    override fun getTopBanners(type: Int) = homeApi.getBanners(type)

    override fun getUpdates(page: Int, limit: Int) = homeApi.getUpdateRecommendations(page, limit)

    override fun getHomePage(page: Int, limit: Int) = homeApi.getFreeBooks(page, limit)

    override fun getLeaderboards() = homeApi.getRankingTypes()

    /**
     * Passes the id to the proxy's ranking-list call.
     */
    override fun getCategoryBanners(id: String) = homeApi.getRankingList(id)

    /**
     * The id, page and limit pass through in the same order.
     */
    override fun getSectionBanners(id: String, page: Int, limit: Int) = homeApi.getRecommendList(id, page, limit)

    override fun getCategories() = homeApi.getCategories()

    /**
     * The six filter values are positional: a through f go to getCategoryDetail in that order, so
     * swapping any two changes the request.
     */
    override fun getFilteredComics(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int) =
        homeApi.getCategoryDetail(a, b, c, d, e, f)

    override fun getRecommend(type: Int) = homeApi.getHomeRecommends(type)
}

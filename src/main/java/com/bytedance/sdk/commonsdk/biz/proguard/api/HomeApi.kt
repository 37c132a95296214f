/*
 * Declares the Retrofit POST endpoints behind the home and browse screens: recommendation blocks
 * and their lists, banners, ranking types and rankings, update feeds, categories, filtered
 * category pages and free books. Paged calls take page and limit, while the banner and
 * recommendation calls take an integer plat.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Category
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface HomeApi {
    @e
    @o("home/recommend")
    fun getHomeRecommends(@c("plat") plat: Int): Observable<Bean<List<Recommend>>>
    @e
    @o("home/recommend_list")
    fun getRecommendList(
        @c("id") id: String,
        @c("page") page: Int,
        @c("limit") limit: Int
    ): Observable<Bean<List<BannerInfo>>>

    @e
    @o("home/banner")
    fun getBanners(@c("plat") plat: Int): Observable<Bean<List<BannerInfo>>>

    @o("home/ranking_type")
    fun getRankingTypes(): Observable<Bean<List<LeaderboardBean>>>

    @e
    @o("home/ranking_list")
    fun getRankingList(@c("typeId") id: String): Observable<Bean<List<BannerInfo>>>

    @e
    @o("update/recommendation")
    fun getUpdateRecommendations(@c("page") page: Int,@c("limit") limit: Int): Observable<Bean<List<HomeUpdateBean>>>

    /**
     * Every filter is a plain Int with no default, so callers must supply all six values, and each
     * is sent as its decimal text.
     */
    @e
    @o("comic/category_detail")
    fun getCategoryDetail(
        @c("id") id: Int,
        @c("free") free: Int,
        @c("status") status: Int,
        @c("hot") hot: Int,
        @c("page") page: Int,
        @c("limit") limit: Int
    ): Observable<Bean<Page>>

    @o("comic/category")
    fun getCategories(): Observable<Bean<List<Category>>>

    @e
    @o("free/book")
    fun getFreeBooks(@c("page") page: Int, @c("limit") limit: Int): Observable<Bean<Page>>
}

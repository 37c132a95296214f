package com.bytedance.sdk.commonsdk.biz.proguard.datasource

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Category
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The home calls of HomeApi (HomeRepository): banners, rows, rankings, updates, categories, free comics. */
interface HomeDataSource {
    fun getTopBanners(type: Int): Observable<Bean<List<BannerInfo>>>
    fun getUpdates(page: Int, limit: Int): Observable<Bean<List<HomeUpdateBean>>>
    fun getHomePage(page: Int, limit: Int): Observable<Bean<Page>>
    fun getLeaderboards(): Observable<Bean<List<LeaderboardBean>>>
    fun getCategoryBanners(id: String): Observable<Bean<List<BannerInfo>>>
    fun getSectionBanners(id: String, page: Int, limit: Int): Observable<Bean<List<BannerInfo>>>
    fun getCategories(): Observable<Bean<List<Category>>>
    /** id, free, status, hot, page and limit of comic/category_detail, in that order. */
    fun getFilteredComics(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int): Observable<Bean<Page>>
    fun getRecommend(type: Int): Observable<Bean<List<Recommend>>>
}

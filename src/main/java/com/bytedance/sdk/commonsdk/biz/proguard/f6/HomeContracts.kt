package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Category
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.melvitix.tools.bean.Bean

/** The category page (HomeCategoryViewModelImpl): the categories and a page of comics. */
interface c0 {
    fun l(bean: Bean<List<Category>>)
    fun q(bean: Bean<Page>)
    fun a(e: Throwable)
}

/** HomeCategoryViewModelImpl: a page of comics by id, free, status, hot; the categories. */
interface d0 {
    fun k(id: Int, free: Int, status: Int, hot: Int, page: Int, limit: Int)
    fun l0()
}

/** The free comics page (HomeFreeListViewModelImpl). */
interface e0 {
    fun o(bean: Bean<Page>)
    fun a(e: Throwable)
}

/** HomeFreeListViewModelImpl: a page of free comics. */
interface f0 {
    fun C(page: Int, limit: Int)
}

/** The list behind a home row (HomeRecommendListViewModelImpl). */
interface h0 {
    fun P(bean: Bean<List<BannerInfo>>)
    fun a(e: Throwable)
}

/** HomeRecommendListViewModelImpl: a page of a home row. */
interface i0 {
    fun F(id: String, page: Int, limit: Int)
}

/** A home tab (HomeRecommendViewModelImpl): banners (errors to j) and rows (errors to a). */
interface j0 {
    fun i(bean: Bean<List<BannerInfo>>)
    fun n(bean: Bean<List<Recommend>>)
    fun j(e: Throwable)
    fun a(e: Throwable)
}

/** HomeRecommendViewModelImpl: the banners and the rows of a home tab (plat). */
interface k0 {
    fun L(plat: Int)
    fun R(plat: Int)
}

/** The updates page (HomeUpdateListViewModelImpl). */
interface l0 {
    fun onSuccess(bean: Bean<List<HomeUpdateBean>>)
    fun a(e: Throwable)
}

/** HomeUpdateListViewModelImpl: a page of updated chapters. */
interface m0 {
    fun b0(page: Int, limit: Int)
}

/** The leaderboard (LeaderboardViewModelImpl): the ranking lists and one list's comics. */
interface n0 {
    fun o0(bean: Bean<List<LeaderboardBean>>)
    fun S(bean: Bean<List<BannerInfo>>)
    fun a(e: Throwable)
}

/** LeaderboardViewModelImpl: the ranking lists, and the comics of one (by type id). */
interface o0 {
    fun N()
    fun O(id: String)
}

/** The updates page knows its contracts by these names. */
typealias UpdateCallback = l0
typealias UpdateLoader = m0

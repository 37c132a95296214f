/*
 * Declares the Retrofit POST endpoints for comic content: chapter lists and pages, search, chapter
 * purchase and ad unlocks, download handling, search suggestions, liked comics and comic details.
 * The aliased @e is FormUrlEncoded and @c is Field, so each parameter travels as a named form
 * field, and each call returns an RxJava Observable of a Bean.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Page
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface ComicApi {
    @e
    @o("v/comic/chapter_list")
    fun getChapterList(@c("work_id") comicId: String): Observable<Bean<String>>

    @e
    @o("v/comic/chapter_detail")
    fun getChapterDetail(
        @c("work_id") comicId: String,
        @c("chapter_id") chapterId: String,
        @c("hide") type: Int
    ): Observable<Bean<String>>

    @e
    @o("search")
    fun searchComics(
        @c("value") keyword: String,
        @c("page") page: Int,
        @c("limit") size: Int
    ): Observable<Bean<Page>>

    @e
    @o("comic/chapter_buy")
    fun buyChapter(
        @c("work_id") comicId: String,
        @c("chapter_id") chapterId: String
    ): Observable<Bean<Any>>

    @e
    @o("my/download_handle")
    fun getDownloadHandle(@c("type") type: Int): Observable<Bean<ComicDownloadBean>>


    @e
    @o("search_recommend")
    fun getSearchRecommend(@c("plat") plat: String?): Observable<Bean<List<BannerInfo>>>

    @o("comic/like")
    fun getLikedComics(): Observable<Bean<List<Comic>>>

    @e
    @o("watch_ad_unlock_chapter")
    fun watchAdUnlockChapter(
        @c("chapter_id") chapterId: String,
        @c("type") type: Int
    ): Observable<Bean<Int>>

    @e
    @o("comic/detail")
    fun getComicDetail(@c("work_id") comicId: String): Observable<Bean<Comic>>



}

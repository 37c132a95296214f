/*
 * Declares the Retrofit POST endpoints for following and unfollowing comics and for paging through
 * the followed list, all sent as form fields.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface FollowApi {


    @e
    @o("comic/follow")
    fun follow(@c("work_id") comicId: String): Observable<Bean<String>>

    @e
    @o("comic/batch_unfollow")
    fun batchUnfollow(@c("word_ids") workIds: String): Observable<Bean<String>>

    @e
    @o("comic/my_comic")
    fun getMyComics(
        @c("page") page: Int,
        @c("limit") size: Int
    ): Observable<Bean<Page>>

    /**
     * A null comicId leaves the form with no fields at all.
     */
    @e
    @o("comic/unfollow")
    fun unfollow(@c("work_id") comicId: String?): Observable<Bean<String>>
}

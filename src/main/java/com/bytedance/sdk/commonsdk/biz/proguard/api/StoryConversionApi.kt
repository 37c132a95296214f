/*
 * Declares one form-encoded Retrofit POST that requests a code for a user.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface StoryConversionApi {
    /**
     * The leading slash makes the path absolute, so it ignores any path part of the base URL.
     */
    @e
    @o("/story_conversion_code/create_code")
    fun createCode(
        @c("cartoon_user_id") cartoonUserId: String,
        @c("cartoon_user_mobile") cartoonUserMobile: String?,
        @c("code_type") codeType: String?
    ): Observable<Bean<JointMemberBean>>
}

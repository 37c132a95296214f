package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/**
 * 模块名: welfare
 **/
interface WelfareApi {

    /**
     * 福利视频
     */
    @o("welfare/video/list")
    @e
    fun getWelfareVideoList(@c("page") page: Int,
                            @c("limit") type: Int): Observable<Bean<String>>
}

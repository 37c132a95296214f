package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.b9.c
import com.bytedance.sdk.commonsdk.biz.proguard.b9.e
import com.bytedance.sdk.commonsdk.biz.proguard.b9.o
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

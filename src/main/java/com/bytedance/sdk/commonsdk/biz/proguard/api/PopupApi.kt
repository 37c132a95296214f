/*
 * Declares Retrofit POST endpoints for popup content, the popup switch and ad lists, which
 * PopupRepository forwards to.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as FieldName
import retrofit2.http.FormUrlEncoded as FormEncoded
import retrofit2.http.POST as Post
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

interface PopupApi {

    @Post("popup/get_content")
    fun getPopContent(): Observable<Bean<PopContentBean>>

    /**
     * FormEncoded is required because Retrofit allows Field parameters only on form-encoded
     * requests, so id is sent in the request body.
     */
    @FormEncoded
    @Post("ad")
    fun getAds(@FieldName("id") id: String): Observable<Bean<List<AD>>>

    @Post("popup/index")
    fun getPopSwitch(): Observable<Bean<PopSwitchBean>>
}

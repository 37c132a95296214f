/*
 * Declares the Retrofit POST endpoints for the rewards area: daily sign-in, tasks and their gold,
 * coupons, feedback, auto-buy and logout. Calls that send data are form-encoded, and the rest,
 * such as getTaskList and logout, post with no body.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface UserWelfareApi {

    @o("my/sign_detail")
    fun getSignDetail(): Observable<Bean<SignIn>>

    /**
     * isDouble is a String, not a Boolean, and goes under the key welfare; addGold uses the same
     * key.
     */
    @e
    @o("my/sign")
    fun signIn(@c("welfare") isDouble: String): Observable<Bean<SignIn>>

    @e
    @o("task/addGold")
    fun addGold(@c("taskId") taskId: String, @c("welfare") isDouble: String): Observable<Bean<Int>>

    @o("task/list")
    fun getTaskList(): Observable<Bean<Task>>

    @e
    @o("task/finishTask")
    fun finishTask(@c("taskId") taskId: String): Observable<Bean<FinishTaskBean>>

    @e
    @o("coupon/receive_coupon")
    fun receiveCoupon(@c("type") type: Int?): Observable<Bean<InquireVoucher>>

    @e
    @o("coupon/show")
    fun getCoupon(@c("id") id: Int): Observable<Bean<VoucherDetail>>

    @o("coupon/user_coupon")
    fun getUserCoupons(): Observable<Bean<InquireVoucher>>

    @e
    @o("about/feedback")
    fun submitFeedback(
        @c("content") content: String,
        @c("email") email: String
    ): Observable<Bean<Any>>

    /**
     * autoBuy is sent exactly as given, with no conversion, so the caller decides its text form.
     */
    @e
    @o("my/auto_buy")
    fun setAutoBuy(@c("autoBuy") autoBuy: String): Observable<Bean<Any>>

    @o("logout")
    fun logout(): Observable<Bean<Any>>



}

/*
 * Declares the Retrofit POST endpoints for purchase offers, order creation and payment, order
 * status, a book's user info and VIP plans.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

interface PayApi {

    @o("display/list")
    fun getDisplayList(): Observable<Bean<PayItem>>
    @e
    @o("pay/list")
    fun getPayList(@c("type") type: Int): Observable<Bean<List<PayItem>>>

    @e
    @o("order/desk")
    fun getOrderDesk(@c("str") str: String): Observable<Bean<String>>

    /**
     * Only comicId may be null, and when it is, the form carries just pay_type and id.
     */
    @e
    @o("order/pay")
    fun payOrder(
        @c("comic_id") comicId: String?,
        @c("pay_type") payType: Int,
        @c("id") id: String
    ): Observable<Bean<String>>

    @e
    @o("book/book_user_info")
    fun getBookUserInfo(@c("book_id") bookId: String?): Observable<Bean<Any>>

    /**
     * No fields are sent, so this request does not name the order whose status comes back.
     */
    @o("pay/orderStatus")
    fun getOrderStatus(): Observable<Bean<PayResult>>

    @o("vip-list")
    fun getVipList(): Observable<Bean<VipListBean>>
}

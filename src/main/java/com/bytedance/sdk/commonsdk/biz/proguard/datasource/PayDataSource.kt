/*
 * Declares the pay requests as RxJava Observables of Bean-wrapped results. Each short-named
 * override only forwards, so an implementation supplies just the readable methods.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.datasource

import com.bytedance.sdk.commonsdk.biz.proguard.f6.l1
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The PayApi requests as PayRepository names them; the pay viewmodel's short names (l1) lead here. */
interface PayDataSource : l1 {
    fun getPayItems(type: Int): Observable<Bean<List<PayItem>>>
    fun getPayItem(): Observable<Bean<PayItem>>
    fun getVipList(): Observable<Bean<VipListBean>>
    fun createCommodityOrder(workId: String?, payType: Int, commodityId: String): Observable<Bean<String>>
    fun createPayOrder(str: String): Observable<Bean<String>>
    fun getPayResult(): Observable<Bean<PayResult>>
    fun checkOrder(workId: String?): Observable<Bean<Any>>

    /**
     * comicId arrives as workId and pay_type as payType; commodityId is unchanged.
     */
    override fun w(comicId: String?, pay_type: Int, commodityId: String) = createCommodityOrder(comicId, pay_type, commodityId)
    override fun j0(type: Int) = getPayItems(type)
    override fun p0() = getPayItem()
    override fun q() = getVipList()
    /**
     * The string passes through unchanged as createPayOrder's only argument.
     */
    override fun M(str: String) = createPayOrder(str)
    override fun x0() = getPayResult()
    /**
     * payOrder arrives as checkOrder's workId.
     */
    override fun w0(payOrder: String?) = checkOrder(payOrder)
}

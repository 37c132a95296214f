/*
 * Handles payment lists, orders and order status by forwarding each PayDataSource call to a PayApi
 * Retrofit proxy built at construction, and returns each result unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.PayDataSource

class PayRepository : BaseRepository(), PayDataSource {

    private val payApi: PayApi = ServiceFactory.getRetrofit().create(PayApi::class.java)

    override fun getPayItems(type: Int) = payApi.getPayList(type)

    override fun getPayItem() = payApi.getDisplayList()

    override fun getVipList() = payApi.getVipList()

    /**
     * workId may be null and is passed through as given, followed by payType and commodityId in
     * that order.
     */
    override fun createCommodityOrder(workId: String?, payType: Int, commodityId: String) =
        payApi.payOrder(workId, payType, commodityId)

    override fun createPayOrder(str: String) = payApi.getOrderDesk(str)

    override fun getPayResult() = payApi.getOrderStatus()

    override fun checkOrder(workId: String?) = payApi.getBookUserInfo(workId)

}

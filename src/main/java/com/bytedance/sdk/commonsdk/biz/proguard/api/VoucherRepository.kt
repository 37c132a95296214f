/*
 * Implements VoucherService over a UserWelfareApi proxy created once per instance, and each method
 * returns the UserWelfareApi Observable unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.VoucherService
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

class VoucherRepository : BaseRepository(), VoucherService {

    private val api: UserWelfareApi = ServiceFactory.instance.create(UserWelfareApi::class.java)

    override fun getVoucherDetail(id: Int): Observable<Bean<VoucherDetail>> {
        return api.getCoupon(id)
    }

    /**
     * gainId may be null and is forwarded as it is to receiveCoupon.
     */
    override fun inquireVoucher(gainId: Int?): Observable<Bean<InquireVoucher>> {
        return api.receiveCoupon(gainId)
    }


    /**
     * Takes no id and returns the result of getUserCoupons, typed as the same InquireVoucher Bean
     * as the single-id call above.
     */
    override fun inquireVouchers(): Observable<Bean<InquireVoucher>> {
        return api.getUserCoupons()
    }
}

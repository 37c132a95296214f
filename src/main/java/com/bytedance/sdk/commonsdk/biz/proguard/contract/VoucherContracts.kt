package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.c3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f3
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/** The voucher requests as VoucherRepository names them; the voucher viewmodels' short names (f3) lead here. */
interface VoucherService : f3 {
    fun getVoucherDetail(id: Int): Observable<Bean<VoucherDetail>>
    fun inquireVoucher(gainId: Int?): Observable<Bean<InquireVoucher>>
    fun inquireVouchers(): Observable<Bean<InquireVoucher>>

    override fun b(id: Int) = getVoucherDetail(id)
    override fun p() = inquireVouchers()
    override fun K(type: Int?) = inquireVoucher(type)
}

/** The welfare video list as VideoRepository names it (c3 is the viewmodel's short name). */
interface VideoService : c3 {
    fun getVideoUrl(pageNo: Int, perPage: Int): Observable<Bean<String>>

    override fun x(page: Int, limit: Int) = getVideoUrl(page, limit)
}

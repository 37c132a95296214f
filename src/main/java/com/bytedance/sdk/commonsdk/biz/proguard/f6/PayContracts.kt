package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/*
 * The pay, joint-membership, voucher and video contracts under their short names; the models are
 * PayRepository (l1), MemberRepository (p0), VoucherRepository (f3) and VideoRepository (c3).
 */

/** The PayApi requests. */
interface l1 {
    fun w(comicId: String?, pay_type: Int, commodityId: String): Observable<Bean<String>>
    fun j0(type: Int): Observable<Bean<List<PayItem>>>
    fun p0(): Observable<Bean<PayItem>>
    fun q(): Observable<Bean<VipListBean>>
    fun M(str: String): Observable<Bean<String>>
    fun x0(): Observable<Bean<PayResult>>
    fun w0(payOrder: String?): Observable<Bean<Any>>
}

/** Plans, checkout desk, order and its state (PayViewModelImpl). */
interface m1 {
    fun v0(bean: Bean<List<PayItem>>)
    fun Y(bean: Bean<VipListBean>)
    fun L(bean: Bean<PayItem>)
    fun r0(data: Bean<PayResult>)
    fun f0(bean: Bean<String>)
    fun B(checkoutCounter: Bean<String>)
    fun a(e: Throwable)
}

interface n1 {
    fun w(comicId: String?, pay_type: Int, commodityId: String)
    fun j0(type: Int)
    fun p0()
    fun q()
    fun M(str: String)
    fun v0(payOrder: String?)
}

/** The joint-membership code request. */
interface p0 {
    fun z0(userId: String, mobile: String?, type: String?): Observable<Bean<JointMemberBean>>
}

/** The joint-membership code (JointMemberViewModelImpl). */
interface q0 {
    fun t(bean: Bean<JointMemberBean>)
    fun a(e: Throwable)
}

interface r0 {
    fun z0(userId: String, mobile: String?, type: String?)
}

/** The voucher requests of UserWelfareApi. */
interface f3 {
    fun b(id: Int): Observable<Bean<VoucherDetail>>
    fun p(): Observable<Bean<InquireVoucher>>
    fun K(type: Int?): Observable<Bean<InquireVoucher>>
}

/** The user's voucher and a voucher's details (VoucherInquireViewModelImpl). */
interface d3 {
    fun O(bean: Bean<InquireVoucher>)
    fun e(bean: Bean<VoucherDetail>)
    fun a(e: Throwable)
}

interface e3 {
    fun b(id: Int)
    fun p()
}

/** Receiving a voucher and its details (VoucherReceiveViewModelImpl). */
interface g3 {
    fun x(response: Bean<InquireVoucher>)
    fun e(bean: Bean<VoucherDetail>)
    fun a(e: Throwable)
    fun f()
}

interface h3 {
    fun K(type: Int?)
    fun b(id: Int)
}

/** The welfare video list request (WelfareApi). */
interface c3 {
    fun x(page: Int, limit: Int): Observable<Bean<String>>
}

/** The video feed (VideoListVideoModelImpl): g gets the list, f a failure. */
interface b3 {
    fun g(stringBean: Bean<String>)
    fun f()
}

interface a3 {
    fun x(page: Int, limit: Int)
}

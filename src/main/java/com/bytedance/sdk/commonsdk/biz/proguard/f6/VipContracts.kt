package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.bean.Bean

/*
 * The readable names the VIP, upgrade and wallet screens use for the pay, user-refresh and voucher
 * contracts (m1/n1, j2/k2, d3/e3, g3/h3); each leads to the short name the viewmodel calls.
 */

/** Plans, checkout desk, order and its state, as Vip2Activity names them. */
interface PayView : m1 {
    fun onPayItemList(bean: Bean<List<PayItem>>)
    fun onVipList(bean: Bean<VipListBean>)
    fun onPayItem(bean: Bean<PayItem>)
    fun onPayResult(data: Bean<PayResult>)
    fun onPayUrl(bean: Bean<String>)
    fun onCheckoutCounter(checkoutCounter: Bean<String>)

    override fun v0(bean: Bean<List<PayItem>>) = onPayItemList(bean)
    override fun Y(bean: Bean<VipListBean>) = onVipList(bean)
    override fun L(bean: Bean<PayItem>) = onPayItem(bean)
    override fun r0(data: Bean<PayResult>) = onPayResult(data)
    override fun f0(bean: Bean<String>) = onPayUrl(bean)
    override fun B(checkoutCounter: Bean<String>) = onCheckoutCounter(checkoutCounter)
}

/** The pay requests (PayViewModelImpl): vip-list, order/desk, order/pay, pay/orderStatus. */
interface PayPresenter : n1 {
    fun loadVipList() = q()
    fun requestCheckoutCounter(timestamp: String) = M(timestamp)
    fun createOrder(comicId: String?, payType: Int, commodityId: String) = w(comicId, payType, commodityId)
    fun queryPayResult(payOrder: String?) = v0(payOrder)
}

/** The current user as Vip2Activity names it; onMessage is the refreshed token. */
interface RefreshView : j2 {
    fun onUserInfo(bean: Bean<UserInfo>)
    fun onMessage(bean: Bean<String>)

    override fun D(bean: Bean<UserInfo>) = onUserInfo(bean)
    override fun s0(bean: Bean<String>) = onMessage(bean)
}

/** Refreshes the current user (UserRefreshViewModelImpl, my/ref_user). */
interface RefreshPresenter : k2 {
    fun refreshUserInfo() = n0()
}

/** The voucher answers of both voucher viewmodels (d3 of VoucherInquire, g3 of VoucherReceive). */
interface ViewCallback : d3, g3 {
    fun onInquireVoucher(bean: Bean<InquireVoucher>)
    fun onVoucherInquire(bean: Bean<InquireVoucher>)
    fun onVoucherDetail(bean: Bean<VoucherDetail>)
    fun onFinish()

    override fun O(bean: Bean<InquireVoucher>) = onInquireVoucher(bean)
    override fun x(response: Bean<InquireVoucher>) = onVoucherInquire(response)
    override fun e(bean: Bean<VoucherDetail>) = onVoucherDetail(bean)
    override fun f() = onFinish()
}

/** The user's voucher (coupon/user_coupon) and its details. */
interface VoucherInquirePresenter : e3 {
    fun inquireVoucher() = p()
}

/** The retention voucher (coupon/receive_coupon) and a voucher's details. */
interface VoucherReceiveContract : h3 {
    fun fetchVouchers(type: Int?) = K(type)
    fun fetchVoucherDetail(id: Int) = b(id)
}

/** A failed request, as the VIP page names it. */
interface ErrorView : com.bytedance.sdk.commonsdk.biz.proguard.contract.ErrorView

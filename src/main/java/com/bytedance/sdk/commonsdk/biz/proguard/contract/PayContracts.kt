package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.melvitix.tools.bean.Bean

/** The pay answers as VipUpdateActivity names them (the same as the VIP page's). */
interface PayCallback : PayView, ErrorView

/** The pay requests as VipUpdateActivity names them: the desk (order/desk), the upgrade plan, the order. */
interface PayActions : PayPresenter {
    fun recordClick(timestamp: String) = M(timestamp)
    fun loadData() = p0()
    fun pay(comicId: String?, payType: Int, commodityId: String) = w(comicId, payType, commodityId)
}

/** The current user as VipUpdateActivity names it; onTokenResult is the refreshed token. */
interface RefreshView : j2 {
    fun onUserInfo(bean: Bean<UserInfo>)
    fun onTokenResult(bean: Bean<String>)

    override fun D(bean: Bean<UserInfo>) = onUserInfo(bean)
    override fun s0(bean: Bean<String>) = onTokenResult(bean)
}

typealias RefreshPresenter = com.bytedance.sdk.commonsdk.biz.proguard.f6.RefreshPresenter

package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ErrorReceiver
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ForgetPasswordView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LoginView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyModeView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SetPasswordView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserEditView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserSafeView
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.melvitix.tools.bean.Bean

/*
 * The short names under which the screens know the account viewmodels that implement readable
 * contracts (contract.*): each view here is that contract's view, each viewmodel interface is
 * extended by that contract.
 */

/** The tourist login (LoginView). */
interface u1 : LoginView, ErrorReceiver {
    fun j(bean: Bean<UserInfo>)

    override fun onUserInfo(bean: Bean<UserInfo>) = j(bean)
}

interface v1 {
    fun h(ssid: String)
}

/** The privacy-mode password (PrivacyModeView). */
interface y1 : PrivacyModeView, ErrorReceiver {
    fun k0(bean: Bean<Int>)

    override fun onPrivacyMode(bean: Bean<Int>) = k0(bean)
}

interface z1 {
    fun t0(status: Int, password: String)
}

/** The voucher state and reward-video unlocks (CouponErrorView). */
interface x : CouponErrorView, ErrorReceiver {
    fun N(bean: Bean<CouponStatus>)
    fun l(bean: Bean<VideoUnlockNum>)

    override fun onCouponStatus(bean: Bean<CouponStatus>) = N(bean)
    override fun onVideoUnlockNum(bean: Bean<VideoUnlockNum>) = l(bean)
}

interface b2 {
    fun s0()
    fun W()
}

/** The profile edit (UserEditView): J answers the save. */
interface c2 : UserEditView, ErrorReceiver {
    fun J(it: Bean<Any>)
    fun u0(it: Bean<Any>)

    override fun onEditUserInfo(bean: Bean<Any>) = J(bean)
    override fun onEditResult(bean: Bean<Any>) = u0(bean)
}

interface d2 {
    fun s(nickname: String, sex: Int, sign: String)
}

/** The password reset (ForgetPasswordView). */
interface e2 : ForgetPasswordView, ErrorReceiver {
    fun u(bean: Bean<Any>)

    override fun onForgetResult(bean: Bean<Any>) = u(bean)
}

interface f2 {
    fun z(mobile: String, password: String, verify: String)
}

/** The first password (SetPasswordView). */
interface r2 : SetPasswordView, ErrorReceiver {
    fun I(bean: Bean<Any>)

    override fun onSetPassword(bean: Bean<Any>) = I(bean)
}

/** The security page (UserSafeView). */
interface t2 : UserSafeView, ErrorReceiver {
    fun i0(bean: Bean<SafeInfo>)
    fun d0(bean: Bean<Any>)
    fun t0(bean: Bean<Any>)

    override fun onSafeInfo(bean: Bean<SafeInfo>) = i0(bean)
    override fun onBindThird(bean: Bean<Any>) = d0(bean)
    override fun onUnbindThird(bean: Bean<Any>) = t0(bean)
}

interface u2 {
    fun B()
    fun H(weixin_id: String?, qq_id: String?)
    fun y(type: String)
}

/*
 * Declares the account screens' contracts. PrivacyRepository lists every account request as an
 * RxJava Observable of a Bean-wrapped result. Each screen gets a view interface that receives such
 * Beans and a viewmodel contract that takes the inputs and returns nothing. Each short-named
 * override is a default method that only forwards to a readable member, so an implementation
 * writes the readable method once and a call under either name runs the same code.
 * PrivacyRepository meets PrivacyModeModel the same way, through updateSetting.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.contract

import com.bytedance.sdk.commonsdk.biz.proguard.f6.b2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z1
import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/**
 * The account requests of UserApi as UserRepository names them. The same requests under the short
 * names some viewmodels use (i2) and the privacy-mode model lead to these.
 */
interface PrivacyRepository : i2, PrivacyModeModel {
    /**
     * Abstract requests that an implementation must supply; the overrides below rest on them and
     * add no logic of their own.
     */
    fun getSafeInfo(): Observable<Bean<SafeInfo>>
    fun getVipUse(): Observable<Bean<VipUseBean>>
    fun loginWithPassword(mobile: String, password: String): Observable<Bean<UserInfo>>
    fun loginWithVerifyCode(mobile: String, verify: String): Observable<Bean<UserInfo>>
    fun cancelAccount(reason: String): Observable<Bean<Any>>
    fun getVideoUnlockNum(): Observable<Bean<VideoUnlockNum>>
    fun logout(): Observable<Bean<Any>>
    fun getCouponStatus(): Observable<Bean<CouponStatus>>
    fun bindMobile(mobile: String, code: String): Observable<Bean<Any>>
    /**
     * Unlike sendBindCode, both arguments here are nullable, and no short-named override forwards
     * to this request.
     */
    fun sendVerifyCode(mobile: String?, verify: String?): Observable<Bean<Any>>
    /**
     * Answers with a Bean of Int rather than Any; setPrivacyMode below returns this same
     * Observable, whose type matches what onPrivacyMode takes.
     */
    fun updateSetting(settings: Int, password: String): Observable<Bean<Int>>
    fun verifyPassword(password: String): Observable<Bean<Any>>
    fun sendBindCode(mobile: String, type: Int, sign: String): Observable<Bean<Any>>
    fun register(account: String?, password: String?): Observable<Bean<UserInfo>>
    fun getShareUrl(token: String): Observable<Bean<String>>
    fun resetPassword(mobile: String, password: String, verify: String): Observable<Bean<Any>>
    fun submitFeedback(contact: String, content: String): Observable<Bean<Any>>
    fun loginWithToken(token: String): Observable<Bean<UserInfo>>
    fun getUserInfo(): Observable<Bean<UserInfo>>
    fun sendCode(type: String): Observable<Bean<Any>>
    fun updateProfile(nickname: String, gender: Int, sign: String): Observable<Bean<Any>>
    fun getBindingInfo(): Observable<Bean<BindingInfo>>
    fun changePassword(password: String, verify: String): Observable<Bean<Any>>

    /**
     * Each override returns the readable request's Observable unchanged, so subscribing through
     * either name sends one request; changing a readable signature breaks the override that
     * forwards to it.
     */
    override fun D(mobile: String, verify: String) = loginWithVerifyCode(mobile, verify)
    override fun u(mobile: String, password: String) = loginWithPassword(mobile, password)
    override fun o(token: String) = loginWithToken(token)
    /**
     * Arguments pass through in order: code arrives as account and qqId as password.
     */
    override fun d0(code: String?, qqId: String?) = register(code, qqId)
    override fun i0(token: String) = getShareUrl(token)
    override fun n0() = getUserInfo()
    override fun v0(mobile: String, type: Int, sign: String) = sendBindCode(mobile, type, sign)
    override fun g0() = logout()
    override fun y0() = getBindingInfo()
    override fun P(reason: String) = cancelAccount(reason)
    /**
     * verify arrives as bindMobile's code.
     */
    override fun E(mobile: String, verify: String) = bindMobile(mobile, verify)
    override fun X(password: String, verify: String) = changePassword(password, verify)
    override fun B0() = getVipUse()
    override fun u0(contact: String, content: String) = submitFeedback(contact, content)
    /**
     * Meets PrivacyModeModel: status goes in as updateSetting's settings, so no separate
     * privacy-mode request is needed.
     */
    override fun setPrivacyMode(status: Int, password: String) = updateSetting(status, password)
}

/** The privacy-mode password switch (my/privacy_mode_set). */
interface PrivacyModeModel {
    fun setPrivacyMode(status: Int, password: String): Observable<Bean<Int>>
}

interface PrivacyModeView : ErrorView {
    fun onPrivacyMode(bean: Bean<Int>)
}

interface PrivacyModeViewModel : z1 {
    /**
     * Only forwards; setPrivacyMode returns Unit, so nothing comes back to the caller of t0.
     */
    override fun t0(status: Int, password: String) = setPrivacyMode(status, password)

    fun setPrivacyMode(status: Int, password: String)
}

/** The tourist login (touris/login). */
interface LoginModel {
    fun login(ssid: String): Observable<Bean<UserInfo>>
}

interface LoginView : ErrorView {
    fun onUserInfo(bean: Bean<UserInfo>)
}

interface LoginViewModel : v1 {
    /**
     * Passes the ssid unchanged to login.
     */
    override fun h(ssid: String) = login(ssid)

    fun login(ssid: String)
}

/** The voucher state and the reward-video unlocks left (UserCouponStatusViewModelImpl). */
interface CouponErrorView : ErrorView {
    fun onCouponStatus(bean: Bean<CouponStatus>)
    fun onVideoUnlockNum(bean: Bean<VideoUnlockNum>)
}

/**
 * Both short names forward to no-argument loads that return Unit, unlike the repository requests
 * of the same names, which return Observables.
 */
interface CouponStatusContract : b2 {
    override fun s0() = getCouponStatus()
    override fun W() = getVideoUnlockNum()

    fun getCouponStatus()
    fun getVideoUnlockNum()
}

/** The profile edit (my/edit_info). */
interface UserEditView : ErrorView {
    fun onEditResult(bean: Bean<Any>)
    fun onEditUserInfo(bean: Bean<Any>)
}

interface UserEditContract : d2 {
    override fun s(nickname: String, sex: Int, sign: String) = updateUserInfo(nickname, sex, sign)

    fun updateUserInfo(nickname: String, sex: Int, sign: String)
}

/** The password reset with an SMS code (forget_password). */
interface ForgetPasswordView : ErrorView {
    fun onForgetResult(bean: Bean<Any>)
}

interface ForgetPasswordContract : f2 {
    /**
     * Passes mobile, password and verify to forgetPassword in the same order.
     */
    override fun z(mobile: String, password: String, verify: String) = forgetPassword(mobile, password, verify)

    fun forgetPassword(mobile: String, password: String, verify: String)
}

/** The first password of an account (my/set_password). */
interface SetPasswordView : ErrorView {
    fun onSetPassword(bean: Bean<Any>)
}

/**
 * Has no short-named parent, so nothing forwards to setPassword and callers must use this name.
 */
interface SetPasswordContract {
    fun setPassword(password: String)
}

/** The security page: bound accounts, QQ / WeChat bind and unbind. */
interface UserSafeView : ErrorView {
    fun onSafeInfo(bean: Bean<SafeInfo>)
    fun onBindThird(bean: Bean<Any>)
    fun onUnbindThird(bean: Bean<Any>)
}

interface UserSafeContract : u2 {
    override fun B() = loadSafeInfo()
    /**
     * Keeps the WeChat id first and the QQ id second; either may be null.
     */
    override fun H(weixin_id: String?, qq_id: String?) = bindThirdParty(weixin_id, qq_id)
    override fun y(type: String) = unbindThirdParty(type)

    fun loadSafeInfo()
    fun bindThirdParty(weixin_id: String?, qq_id: String?)
    fun unbindThirdParty(type: String)
}

package com.bytedance.sdk.commonsdk.biz.proguard.f6

import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/*
 * The account screens' contracts under the short names the screens and viewmodels use: for each
 * screen a view (what the viewmodel hands back) and a viewmodel (what the screen asks for). i2 is
 * the account model, UserRepository through contract.PrivacyRepository.
 */

/** The account requests of UserApi. */
interface i2 {
    fun D(mobile: String, verify: String): Observable<Bean<UserInfo>>
    fun u(mobile: String, password: String): Observable<Bean<UserInfo>>
    fun o(token: String): Observable<Bean<UserInfo>>
    fun d0(code: String?, qqId: String?): Observable<Bean<UserInfo>>
    fun i0(token: String): Observable<Bean<String>>
    fun n0(): Observable<Bean<UserInfo>>
    fun v0(mobile: String, type: Int, sign: String): Observable<Bean<Any>>
    fun g0(): Observable<Bean<Any>>
    fun y0(): Observable<Bean<BindingInfo>>
    fun P(reason: String): Observable<Bean<Any>>
    fun E(mobile: String, verify: String): Observable<Bean<Any>>
    fun X(password: String, verify: String): Observable<Bean<Any>>
    fun B0(): Observable<Bean<VipUseBean>>
    fun u0(contact: String, content: String): Observable<Bean<Any>>
}

/** SMS and password login (UserLoginViewModelImpl). */
interface g2 {
    fun q(bean: Bean<UserInfo>)
    fun a(e: Throwable)
}

interface h2 {
    fun D(mobile: String, verify: String)
    fun u(mobile: String, password: String)
}

/** The token refresh and the current user (UserRefreshViewModelImpl). */
interface j2 {
    fun s0(bean: Bean<String>)
    fun D(bean: Bean<UserInfo>)
    fun a(e: Throwable)
}

interface k2 {
    fun i0(token: String)
    fun n0()
}

/** One-click, QQ and WeChat login (UserThirdPartyLoginViewModelImpl). */
interface v2 {
    fun r(bean: Bean<UserInfo>)
    fun a(e: Throwable)
}

interface w2 {
    fun o(token: String)
    fun d0(code: String?, qqId: String?)
}

/** The SMS code (UserVerifyViewModelImpl). */
interface x2 {
    fun v(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface y2 {
    fun A0(mobile: String, type: Int)
}

/** The account a mobile is bound to, and the rebind (ChangeMobileInfoViewModelImpl). */
interface w1 {
    fun o(bean: Bean<BindingInfo>)
    fun t(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface x1 {
    fun g0()
    fun x0()
}

/** Account cancellation (UserSafeCancelViewModelImpl). */
interface l2 {
    fun c0(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface m2 {
    fun P(reason: String)
}

/** Binding or changing the mobile (UserSafeChangeBindMobileViewModelImpl). */
interface n2 {
    fun e0(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface o2 {
    fun E(mobile: String, verify: String)
}

/** Changing the password (UserSafeChangePasswordViewModelImpl). */
interface p2 {
    fun a0(bean: Bean<Any>)
    fun a(e: Throwable)
}

interface q2 {
    fun X(password: String, verify: String)
}

/** The reimburse page: membership use and the refund request (VipUserTimeViewModelImpl). */
interface z2 {
    fun K(bean: Bean<VipUseBean>)
    fun q0(bean: Bean<Any>)
    fun a(e: Throwable)
}

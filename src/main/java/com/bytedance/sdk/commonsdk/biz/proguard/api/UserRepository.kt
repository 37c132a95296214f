/*
 * Implements PrivacyRepository as a thin layer over UserApi: every override returns the UserApi
 * Observable unchanged and passes its arguments in the same order. Several overrides call a
 * UserApi method whose name differs from their own, so trace behaviour by the UserApi call rather
 * than by the override's name. No state is held besides the api proxy.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.api

import com.bytedance.sdk.commonsdk.biz.proguard.base.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable

class UserRepository : BaseRepository(), PrivacyRepository {

    /**
     * Built once when the repository is constructed, and every method below shares this one proxy.
     */
    private val api: UserApi = ServiceFactory.instance.create(UserApi::class.java)

    override fun getSafeInfo(): Observable<Bean<SafeInfo>> {
        return api.getSafeInfo()
    }

    override fun getVipUse(): Observable<Bean<VipUseBean>> {
        return api.getVipUsed()
    }

    override fun loginWithPassword(mobile: String, password: String): Observable<Bean<UserInfo>> {
        return api.loginByPassword(mobile, password)
    }

    override fun loginWithVerifyCode(mobile: String, verify: String): Observable<Bean<UserInfo>> {
        return api.loginBySms(mobile, verify)
    }

    /**
     * The reason is forwarded to UserApi.logout, while the override named logout below calls
     * getBindingMobileReplay instead.
     */
    override fun cancelAccount(reason: String): Observable<Bean<Any>> {
        return api.logout(reason)
    }

    override fun getVideoUnlockNum(): Observable<Bean<VideoUnlockNum>> {
        return api.getIncentiveVideoNum()
    }

    /**
     * Takes no arguments and returns the Observable from UserApi.getBindingMobileReplay.
     */
    override fun logout(): Observable<Bean<Any>> {
        return api.getBindingMobileReplay()
    }

    override fun getCouponStatus(): Observable<Bean<CouponStatus>> {
        return api.getCouponStatus()
    }

    override fun bindMobile(mobile: String, code: String): Observable<Bean<Any>> {
        return api.rebindMobile(mobile, code)
    }

    /**
     * Both arguments are nullable and passed as they are to bindThirdLogin, so a null reaches
     * UserApi unchanged.
     */
    override fun sendVerifyCode(mobile: String?, verify: String?): Observable<Bean<Any>> {
        return api.bindThirdLogin(mobile, verify)
    }

    /**
     * This is the only override whose Bean carries an Int; settings and password go to
     * setPrivacyMode in that order.
     */
    override fun updateSetting(settings: Int, password: String): Observable<Bean<Int>> {
        return api.setPrivacyMode(settings, password)
    }

    override fun verifyPassword(password: String): Observable<Bean<Any>> {
        return api.setPassword(password)
    }


    override fun sendBindCode(mobile: String, type: Int, sign: String): Observable<Bean<Any>> {
        return api.sendSmsCode(mobile, type, sign)
    }

    /**
     * The nullable account and password are passed to loginBySso, and the result is a UserInfo
     * Bean like the other login calls.
     */
    override fun register(account: String?, password: String?): Observable<Bean<UserInfo>> {
        return api.loginBySso(account, password)
    }

    /**
     * The token goes to refreshToken, and the Bean carries a String.
     */
    override fun getShareUrl(token: String): Observable<Bean<String>> {
        return api.refreshToken(token)
    }

    override fun resetPassword(mobile: String, password: String, verify: String): Observable<Bean<Any>> {
        return api.forgetPassword(mobile, password, verify)
    }

    /**
     * contact and content are forwarded to refund in that order.
     */
    override fun submitFeedback(contact: String, content: String): Observable<Bean<Any>> {
        return api.refund(contact, content)
    }

    override fun loginWithToken(token: String): Observable<Bean<UserInfo>> {
        return api.loginFast(token)
    }

    override fun getUserInfo(): Observable<Bean<UserInfo>> {
        return api.getRefUser()
    }

    /**
     * Here type is a String, unlike the Int type of sendBindCode, and it goes to unbind.
     */
    override fun sendCode(type: String): Observable<Bean<Any>> {
        return api.unbind(type)
    }

    override fun updateProfile(nickname: String, gender: Int, sign: String): Observable<Bean<Any>> {
        return api.editInfo(nickname, gender, sign)
    }

    override fun getBindingInfo(): Observable<Bean<BindingInfo>> {
        return api.getBindingMobileInfo()
    }

    override fun changePassword(password: String, verify: String): Observable<Bean<Any>> {
        return api.editPassword(password, verify)
    }
}

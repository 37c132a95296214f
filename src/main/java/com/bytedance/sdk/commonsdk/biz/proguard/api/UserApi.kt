package com.bytedance.sdk.commonsdk.biz.proguard.api

import retrofit2.http.Field as c
import retrofit2.http.FormUrlEncoded as e
import retrofit2.http.POST as o
import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.SafeInfo
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable

/**
 * 模块名: user
 **/
interface UserApi {

    /**
     * 手机一键号码登录
     */
    @o("login_fast")
    @e
    fun loginFast(@c("token") token: String): Observable<Bean<UserInfo>>

    /**
     * 手机登录-发送验证码
     */
    @o("sms_code")
    @e
    fun sendSmsCode(@c("mobile") mobile: String,
                    @c("type") type: Int,
                    @c("sign") sign: String): Observable<Bean<Any>>

    /**
     * 手机登录
     */
    @o("login_sms")
    @e
    fun loginBySms(@c("mobile") mobile: String,
                   @c("verify") verify: String): Observable<Bean<UserInfo>>

    /**
     * 手机登录-通过密码
     */
    @o("login")
    @e
    fun loginByPassword(@c("mobile") mobile: String,
                        @c("password") password: String): Observable<Bean<UserInfo>>

    /**
     * sso登录
     */
    @o("login_sso")
    @e
    fun loginBySso(@c("weixin_id") weixin_id: String?,
                   @c("qq_id") qq_id: String?): Observable<Bean<UserInfo>>

    /**
     * 第三方绑定登录
     */
    @o("my/bind_third_login")
    @e
    fun bindThirdLogin(@c("weixin_id") weixin_id: String?,
                       @c("qq_id") qq_id: String?): Observable<Bean<Any>>

    /**
     * 刷新用户TOKEN
     */
    @o("refresh_token")
    @e
    fun refreshToken(@c("token") token: String): Observable<Bean<String>>

    /**
     * 游客登录
     */
    @o("touris/login")
    @e
    fun loginAsTourist(@c("ssid") ssid: String): Observable<Bean<UserInfo>>

    /**
     * 用户登出
     */
    @o("my/logout")
    @e
    fun logout(@c("reason") reason: String): Observable<Bean<Any>>

    /**
     * 设置用户相关隐私数据是否开启密码保护
     */
    @o("my/privacy_mode_set")
    @e
    fun setPrivacyMode(@c("status") status:Int,
                       @c("password") password:String): Observable<Bean<Int>>

    /**
     * 设置密码
     */
    @o("my/set_password")
    @e
    fun setPassword(@c("password") password: String): Observable<Bean<Any>>

    /**
     * 修改密码
     */
    @o("my/edit_password")
    @e
    fun editPassword(@c("password") password: String,
                     @c("verify") verify: String): Observable<Bean<Any>>

    /**
     * 重置密码
     */
    @o("forget_password")
    @e
    fun forgetPassword(@c("mobile") mobile: String,
                       @c("password") password: String,
                       @c("verify") verify: String): Observable<Bean<Any>>

    /**
     * 用户信息保存
     */
    @o("my/edit_info")
    @e
    fun editInfo(@c("nickname") nickname: String,
                 @c("sex") sex: Int,
                 @c("sign") sign: String): Observable<Bean<Any>>

    /**
     * 解除绑定
     */
    @o("my/unbind")
    @e
    fun unbind(@c("type") type: String): Observable<Bean<Any>>

    /**
     * 退款
     */
    @o("member/refund")
    @e
    fun refund(@c("contact") contact: String,
               @c("content") content: String): Observable<Bean<Any>>

    /**
     * 用户安全信息
     */
    @o("my/safe")
    fun getSafeInfo(): Observable<Bean<SafeInfo>>

    /**
     * 用户会员使用情况
     */
    @o("member/used")
    fun getVipUsed(): Observable<Bean<VipUseBean>>

    /**
     * 绑定手机重验信息
     */
    @o("my/binding_mobile_replay")
    fun getBindingMobileReplay(): Observable<Bean<Any>>

    /**
     * 绑定手机信息
     */
    @o("my/binding_mobile_info")
    fun getBindingMobileInfo(): Observable<Bean<BindingInfo>>

    /**
     * 重新绑定手机
     */
    @o("my/replay_mobile")
    @e
    fun rebindMobile(@c("mobile") mobile: String,
                     @c("verify") verify: String): Observable<Bean<Any>>

    /**
     * 获取当前用户解锁小视频次数
     */
    @o("incentive_video")
    fun getIncentiveVideoNum(): Observable<Bean<VideoUnlockNum>>

    /**
     * 获取推荐人信息
     */
    @o("my/ref_user")
    fun getRefUser(): Observable<Bean<UserInfo>>

    /**
     * 获取用户持有优惠券使用状态
     */
    @o("coupon/user_coupon_status")
    fun getCouponStatus(): Observable<Bean<CouponStatus>>

}

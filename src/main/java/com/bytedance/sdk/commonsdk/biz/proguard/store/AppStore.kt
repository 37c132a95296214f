package com.bytedance.sdk.commonsdk.biz.proguard.store

import android.os.Build
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.bean.Bean

/**
 * description: app全局数据缓存
 *
 */
object AppStore {
    /** The store itself, as its Java callers read it. */
    @JvmField
    val instance = this

    @JvmField
    var splashAd: AD? = null

    @JvmField
    var chapterList: List<ChapterList>? = null

    @JvmField
    var extraPayItems: List<PayItem>? = null

    @JvmField
    var payItems: List<PayItem>? = null

    @JvmField
    var firstDataKey = "firstData"

    @JvmField
    var userInfo: UserInfo? = null

    /**
     * One shared map for the whole process; entries stay until a caller removes them or replaces
     * the map.
     */
    @JvmField
    var chapterDetailsCache: HashMap<String, Bean<ChapterDetails>> = HashMap()

    @JvmField
    var couponStatus: CouponStatus? = null

    /**
     * Starts as a default instance, so readers never get null unless a caller assigns one.
     */
    @JvmField
    var videoUnlockNum = VideoUnlockNum()

    @JvmField
    var voucherDetail: VoucherDetail? = null

    @JvmField
    var autoBuyEnabled: Boolean = false

    var inviteCode: String = ""

    @JvmField
    var pageSize: Int = 0

    @JvmField
    var isLoggedIn: Boolean = false

    @JvmField
    var lastReadTime: Long = 0

    var currentPayOrder: String = ""

    @JvmField
    var chapterPageIndex = 1

    @JvmField
    var chapterIndex = 0

    @JvmField
    var lastPageTag: String = ""

    @JvmField
    var currentChapterId: String = ""

    @JvmField
    var adId: String? = null

    @JvmField
    var channelId: String? = null

    @JvmField
    var privacyAgreementUrl: String = "https://api.app-service.example/privacy_agreement.html" //隐私协议地址

    @JvmField
    var userAgreementUrl: String = "https://api.app-service.example/user_agreement.html" //用户协议地址

    @JvmField
    var customerServiceUrl: String = "https://ykf-webchat.7moor.com/wapchat.html?accessId=YOUR_ACCESS_ID&fromUrl=&urlTitle=&language=ZHCN&otherParams={%22agent%22:%228001%22,%22peerId%22:%22YOUR_PEER_ID%22}" //客服地址

    var currentBookId: String = ""

    @JvmField
    var rechargeAgreementUrl: String = "https://api.app-service.example/recharge_agreement.html"

    @JvmField
    var isVip: Boolean = false

    // 读取设备品牌，结果未被使用
    init {
        val brand: String = Build.BRAND
    }

    @JvmField
    var token: String? = null

    @JvmField
    var userId: String? = null

    @JvmField
    var wxAppId: String = "YOUR_WECHAT_APP_ID"

    @JvmField
    var searchHistory: MutableList<String> = mutableListOf()

    @JvmField
    var userInfoLiveData: BaseLiveData<Bean<UserInfo>> = BaseLiveData()

    @JvmField
    var sortType: Int = 0

    @JvmField
    var appSetting = AppSetting()

    /** The logged-in user's id, under the name login writes it by: the same value as currentBookId. */
    var uid: String by this::currentBookId

    /** The logged-in user's access token (it goes with each request). */
    @JvmField
    var accessToken: String? = null

    /** AppLog's ssid, for the tourist login. */
    @JvmField
    var ssid: String? = null

    /** The mobile and time of the last SMS code asked for, so a code screen resumes its 60 s countdown. */
    @JvmField
    var smsMobile: String? = null

    @JvmField
    var smsTime: Long = 0

    /** The code type (sms_code type) of that last code: a screen resumes the countdown only for its own type. */
    @JvmField
    var smsType: Int = 0

    /** The width and height of the reader's page area, measured once; images are scaled to this width. */
    @JvmField
    var screenWidth: Int = 0

    @JvmField
    var screenHeight: Int = 0

    /** The launcher shortcut that started the app ("" for a normal start). */
    @JvmField
    var shortcut: String = ""

    @JvmField
    var popShown: Boolean = false

    /** Set when a payment leaves the app, so the return skips one splash: the same value as isLoggedIn. */
    var payStarted: Boolean by this::isLoggedIn

    /** Set once the reader's VIP upgrade dialog led to the upgrade page: the same value as isVip. */
    var vipDialogShown: Boolean by this::isVip

    /** Which interstitial ads were shown in this process, by place. */
    @JvmField
    var interstitialShown: HashMap<String, Boolean> = HashMap()

    /**
     * Service is filled at construction, so config.service starts non-null.
     */
    @JvmField
    var config = Config().apply { this.service = Config.Service() }

    /**
     * 判断优惠券状态与类型是否均为2
     * */
    fun isCouponUsable(): Boolean {
        // True only when both couponStatus and couponType equal 2; a null couponStatus gives
        // false.
        couponStatus?.let {
            if (it.couponStatus != 2) return false
            if (couponStatus?.couponType == 2) {
                return true
            }
        }
        return false
    }

}

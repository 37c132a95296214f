/*
 * Routes a tapped ad or banner to the screen its dumpType names, building the extras Bundle each
 * target expects and starting it through ActivityStack. openAd and openAdAtLocation fill in an
 * empty location and comicId and end in openAdWithLocation. That method first checks the ad's
 * loginType against AppStore.userInfo and opens the ShanYanUtils login authorization on the top
 * activity when the check fails. openBanner has no login check and handles fewer types. Wallet and
 * voucher targets go through openWalletActivity and openVoucherActivity, and the latter picks its
 * screen from AppStore.voucherDetail.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.os.Bundle
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.PrivacyModeActivity
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import com.lorvera.comicman.mvvm.view.activity.VipUpdateActivity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.activity.WebViewActivity
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils

// 使用 object 关键字创建单例类
object AdNavigator {
    /**
     * 导航到指定的广告活动。
     *
     * @param ad AD 对象，包含广告的详细信息
     */
    fun openAd(ad: AD) {
        // Passes an empty location, which openAdAtLocation forwards with an empty comicId, so the
        // wallet, voucher and VIP screens get empty form values.
        openAdAtLocation(ad, "")
    }

    /**
     * 导航到指定的广告活动，并附带当前页面位置
     *
     * @param ad AD 对象，包含广告的详细信息
     * @param location 当前页面的位置
     */
    fun openAdAtLocation(ad: AD, location: String) {
        // comicId is the empty string here, not null.
        openAdWithLocation(ad, location, "")
    }

    /**
     * 根据广告的跳转类型和相关信息，导航到相应的活动
     *
     * @param ad AD 对象，包含广告的详细信息
     * @param location 当前页面的位置
     * @param comicId 漫画ID
     */
    fun openAdWithLocation(ad: AD, location: String, comicId: String?) {
        // 根据广告的登录要求检查用户的登录状态
        if ((ad.loginType == 1 && AppStore.userInfo != null) ||
            (ad.loginType == 2 && AppStore.userInfo == null) ||
            (ad.loginType == 3)
        ) {
            // 条件满足，继续处理广告的跳转类型
            when (ad.dumpType) {
                // Reached only when loginType is 1 with a signed-in user, 2 with none, or 3;
                // loginType 0 or any other value opens the login authorization instead. Within
                // this branch, dumpType 6 or any unlisted value starts nothing and shows no
                // prompt.
                1 -> {
                    // 处理漫画详情的跳转
                    val bundle = Bundle().apply { putString("id", ad.bookId) }
                    // The book id goes under key id here, but under comicId for the reader in case
                    // 2.
                    ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
                }
                2 -> {
                    // 处理漫画阅读的跳转
                    val bundle = Bundle().apply {
                        putString("comicId", ad.bookId)
                        putString("chapterId", ad.chapterId)
                    }
                    ActivityStack.startActivity(ComicReadActivity::class.java, bundle)
                }
                3 -> {
                    // 处理 Web 页面的跳转
                    val bundle =
                        Bundle().apply {
                            // The ad's name becomes the page title and h5 becomes its URL.
                            putString("title", ad.name)
                            putString("url", ad.h5)
                        }
                    ActivityStack.startActivity(WebViewActivity::class.java, bundle)
                }
                // location is forwarded as the form value alongside comicId.
                4 -> openWalletActivity(location, comicId) // 处理钱包页面的跳转
                5 -> openVoucherActivity(location, comicId) // 处理优惠券页面的跳转
                7 -> {
                    // 处理隐私模式页面的跳转
                    val bundle = Bundle().apply { putString("form", "1") }
                    // form is always "1" here, whatever location was passed.
                    ActivityStack.startActivity(PrivacyModeActivity::class.java, bundle)
                }
                8 -> {
                    // 处理会员升级页面的跳转
                    val bundle = Bundle().apply { putString("form", location) }
                    // Only location is passed, as form; comicId is not forwarded.
                    ActivityStack.startActivity(VipUpdateActivity::class.java, bundle)
                }
            }
        } else {
            // 如果登录状态不满足要求，打开闪验登录授权页面
            ShanYanUtils.instance.openLoginAuth(ActivityStack.getTopActivity())
        }
    }

    /**
     * 处理条幅（Banner）的跳转
     *
     * @param bannerInfo 素材 BannerInfo 对象，包含广告的详细信息
     */
    fun openBanner(bannerInfo: BannerInfo) {
        // 根据广告的跳转类型处理页面跳转
        when (bannerInfo.dumpType) {
            // Unlike openAdWithLocation there is no login check here, and only dumpType 1 to 5 do
            // anything; 7, 8 and any other value are ignored.
            1 -> {
                // 处理漫画详情的跳转
                val bundle = Bundle().apply { putString("id", bannerInfo.bookId) }
                ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
            }
            2 -> {
                // 处理漫画阅读的跳转
                val bundle =
                    Bundle().apply {
                        putString("comicId", bannerInfo.bookId)
                        putString("chapterId", bannerInfo.chapterId)
                    }
                ActivityStack.startActivity(ComicReadActivity::class.java, bundle)
            }
            3 -> {
                // 处理 H5 页面的跳转
                val bundle =
                    Bundle().apply {
                        putString("title", bannerInfo.title)
                        putString("url", bannerInfo.h5Url)
                    }
                ActivityStack.startActivity(WebViewActivity::class.java, bundle)
            }
            // The wallet starts without form or comicId extras, unlike openWalletActivity.
            4 -> ActivityStack.startActivity(WalletActivity::class.java) // 处理钱包页面的跳转
            // A banner carries no page location or comic, so both extras are null.
            5 -> openVoucherActivity(null, null) // 处理优惠券页面的跳转
        }
    }

    /**
     * 根据优惠卷找到跳转的页面。
     *
     * @param form 当前页面的位置
     * @param comicId 漫画ID
     */
    fun openVoucherActivity(
        form: String?,
        comicId: String?,
    ) {
        // One bundle holding form and comicId serves whichever screen is started below.
        val bundle = MiscUtils.createBundle("form", form, "comicId", comicId)
        // A voucher of type 3 opens SpecialEventActivity; the second check covers every other
        // case, e.g. a null voucherDetail or type 1 starts Vip2Activity instead.
        if (AppStore.voucherDetail?.type == 3) {
            ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
        }
        // 检查是否需要启动 Vip2Activity
        val voucherDetail = AppStore.voucherDetail
        if (voucherDetail == null || voucherDetail.type != 3) {
            ActivityStack.startActivity(Vip2Activity::class.java, bundle)
        }
    }

    /**
     * 开始 WalletActivity，并附带 "form" 和 "comicId" 参数
     *
     * @param form 当前页面的位置
     * @param comicId 漫画ID
     */
    fun openWalletActivity(
        form: String?,
        comicId: String?,
    ) {
        // Used for dumpType 4 from openAdWithLocation, with location as form.
        val bundle = MiscUtils.createBundle("form", form, "comicId", comicId)
        ActivityStack.startActivity(WalletActivity::class.java, bundle)
    }
}

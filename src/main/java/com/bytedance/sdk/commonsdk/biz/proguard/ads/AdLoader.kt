/*
 * Loads TTAdSdk feed and full-screen video ads for an activity, handing each load to a listener
 * built with a fresh AdGroup and the caller's AdCallback. Feed ads also pass the container they
 * are shown in. Both loaders read AppStore for the screen width and the current book id, which is
 * sent as the slot's user ID. The full-screen path first checks the time since first launch and
 * the VIP status, and reports any refusal through onFail instead of loading.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.content.Context
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdLoadType
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lorvera.comicman.mvvm.model.bean.AdGroup

object AdLoader {
    fun loadFeedAd(
        activity: FragmentActivity,
        flContainer: FrameLayout,
        adType: Int,
        callBack: AdCallback<TTFeedAd>,
    ) {
        // adType 13 takes the VIP-gated slot sized to the full screen width. Every other value
        // falls to the banner slot, which is requested with no VIP check at all.
        when (adType){
            13 -> {
                //信息流广告
                if (VipUtils.isNotVip()) {
                    // Each request builds its own AdGroup and hands it only to this request's
                    // listener.
                    val adGroup = AdGroup<TTFeedAd>()

                    val builder = AdSlot.Builder()
                        .setCodeId("103046853")
                        .setImageAcceptedSize(AppStore.screenWidth, 0)//信息流
                        .setOrientation(TTAdConstant.VERTICAL)
                        .setMediationAdSlot(
                            MediationAdSlot.Builder().setMuted(true).setVolume(0.7f)
                                .setBidNotify(true).build()
                        ).setUserID(AppStore.currentBookId)
                    // A new ad native object is created from the activity on every call, and
                    // NativeFeedListener gets the callback, the group and the container.
                    TTAdSdk.getAdManager().createAdNative(activity)
                        .loadFeedAd(builder.build(), NativeFeedListener(callBack, adGroup, flContainer))
                } else {
                    //会员免广告
                    callBack.onFail("会员免广告")
                }
            }

            else -> {
                val adGroup = AdGroup<TTFeedAd>()

                // The banner width is the screen width less the value MiscUtils.dpToPx returns for
                // 20f; for example, if that returns 60, a 1080-pixel screen asks for 1020.
                val builder = AdSlot.Builder()
                    .setCodeId("103252457")
                    .setImageAcceptedSize(
                        AppStore.screenWidth - MiscUtils.dpToPx("Resources.getSystem()", 1, 20f).toInt(),
                        0
                    )//banner
                    .setOrientation(TTAdConstant.VERTICAL)
                    .setMediationAdSlot(
                        MediationAdSlot.Builder().setMuted(true).setVolume(0.7f)
                            .setBidNotify(true).build()
                    ).setUserID(AppStore.currentBookId)
                TTAdSdk.getAdManager().createAdNative(activity)
                    .loadFeedAd(builder.build(), BannerFeedListener(callBack, adGroup, flContainer))
            }
        }
    }

    /**
     * Only isVip == true skips the VipUtils check; false or null load only for non-members, and a
     * null callBack means refusals go unreported.
     */
    fun loadFullScreenVideo(activity: FragmentActivity,isVip:Boolean? =false,callBack: AdCallback<TTFullScreenVideoAd>? = null) {
        // AppStore.firstDataKey is used both as the preferences file name and as the key, and 0
        // means no time is stored yet.
        val firstLaunchTime = activity.getSharedPreferences(AppStore.firstDataKey, Context.MODE_PRIVATE).getLong(
            AppStore.firstDataKey, 0)
        // With no stored time, the current time stands in, so the elapsed time below is about 0
        // and the call fails as the new-user period.
        val firstLaunch = if (firstLaunchTime==0L) System.currentTimeMillis() else firstLaunchTime
        // Ads load only once more than AppStore.config.adDelayed milliseconds have passed since
        // first launch; for example, with a delay of 86400000, a first launch two days ago passes.
        if (System.currentTimeMillis() - firstLaunch > AppStore.config.adDelayed) {
            if (isVip==true || VipUtils.isNotVip()) {
                val adGroup = AdGroup<TTFullScreenVideoAd>()
                // The slot is requested with the PRELOAD load type, and FullScreenAdListener
                // receives the possibly null callback and the activity.
                TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(
                    AdSlot.Builder()
                        .setCodeId("103252165")
                        .setOrientation(TTAdConstant.VERTICAL)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setMediationAdSlot(MediationAdSlot.Builder().setMuted(true).setVolume(0.7f).setBidNotify(true).build())
                        .setUserID(AppStore.currentBookId)//用户id
                        .build(), FullScreenAdListener(callBack, adGroup, activity)
                )
            } else {
                //会员免广告
                callBack?.onFail("会员免广告")
            }
        } else {
            //新用户保护期
            callBack?.onFail("新用户保护期")
        }
    }
}

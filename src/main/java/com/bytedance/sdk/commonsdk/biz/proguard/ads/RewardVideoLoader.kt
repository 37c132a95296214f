/*
 * Requests a reward video ad when VipUtils.isNotVip() returns true or isReward is true. In that
 * case it may show a loading dialog, builds an AdSlot for posId and starts an asynchronous load.
 * The result goes to a RewardVideoCallback that shares the same dialog and receives a fresh
 * AdGroup.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.LoadingDialog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot
import com.lorvera.comicman.mvvm.model.bean.AdGroup

object RewardVideoLoader {
    fun loadRewardVideo(
        activity: FragmentActivity,
        posId: String,
        callback: AdCallback<TTRewardVideoAd>,
        isReward: Boolean,
        showLoading: Boolean?
    ) {
        // isReward forces a request even when isNotVip() returns false; otherwise the caller gets
        // onError with a fixed message and no request is made.
        if (VipUtils.isNotVip() || isReward) {
            val loadingDialog = LoadingDialog(activity)
            if (showLoading == true) {
                loadingDialog.updateLoadingState(true)
                if (!loadingDialog.dialog.isShowing) {
                    //显示
                    loadingDialog.dialog.show()
                }
            }
            val adGroup = AdGroup<TTRewardVideoAd>()
            // The slot built next asks the mediation layer for muted playback at volume 0.7 with
            // bid notification on, and sends AppStore.currentBookId as the user ID.
            val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
            //step2:创建激励广告请求参数AdSlot,具体参数含义参考文档
            val adSlot = AdSlot.Builder()
                .setCodeId(posId) //广告位id
                .setOrientation(1) //设置广告图片方向
                .setMediationAdSlot(
                    MediationAdSlot.Builder()
                        .setMuted(true)
                        .setVolume(0.7f)
                        .setBidNotify(true)
                        .build()
                )
                .setUserID(AppStore.currentBookId).build()
            //step4:请求广告，调用激励视频广告异步请求接口
            mTTAdNative.loadRewardVideoAd(adSlot, RewardVideoCallback(showLoading,loadingDialog,callback,adGroup,activity))
        } else {
            callback.onError("会员免广告")
        }
    }
}

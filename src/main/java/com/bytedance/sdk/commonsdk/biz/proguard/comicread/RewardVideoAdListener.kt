/*
 * Handles a reward video ad shown from the external ad activity. An error or the ad's close makes
 * the activity request an interstitial ad, and all other callbacks are empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ExternalAdActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback

class RewardVideoAdListener(
    private val activity: ExternalAdActivity
) : AdCallback<TTRewardVideoAd> {
    fun onAdLoaded() {}
    fun onAdGroupLoaded(adGroup: AdGroup<TTRewardVideoAd>) {}
    fun onAdLoadFailed() {}

    override fun onAdError(message: String?) {
        // A failed reward video leads on to the interstitial, just as a closed one does.
        activity.requestInterstitialAd()
    }

    fun onAdReady(ad: Any) {
    }

    fun onAdShowFailed(message: String?) {}
    override fun onAdShow() {}
    override fun onAdClick() {}
    override fun onAdClose() {
        activity.requestInterstitialAd()
    }

    override fun onVideoComplete() {}
}

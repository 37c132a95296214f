/*
 * Handles a full-screen video ad shown from the external ad activity. An error and the ad's close
 * both set the activity's allowUninstall flag and then call onBackPressed. Every other callback
 * does nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ExternalAdActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback

class FullScreenVideoAdListener(
    private val activity: ExternalAdActivity
) : AdCallback<TTFullScreenVideoAd> {
    fun onAdLoaded() {}
    fun onAdGroupLoaded(adGroup: AdGroup<TTFullScreenVideoAd>) {}
    fun onAdLoadFailed() {}
    override fun onAdError(message: String?) {
        // The flag is set first, so it is already true while onBackPressed runs.
        activity.allowUninstall = true
        activity.onBackPressed()
    }

    fun onAdReady(ad: Any) {
    }

    fun onAdShowFailed(message: String?) {}
    override fun onAdShow() {}
    override fun onAdClick() {}
    override fun onAdClose() {
        activity.allowUninstall = true
        activity.onBackPressed()
    }

    override fun onVideoComplete() {}
}

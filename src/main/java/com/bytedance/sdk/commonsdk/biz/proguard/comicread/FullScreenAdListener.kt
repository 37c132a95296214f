/*
 * Supplies an AdCallback for full-screen video ads whose handlers all have empty bodies, for
 * places that need a callback object but no reaction to the ad.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup

// Ignores every full-screen video ad event.
class FullScreenAdListener : AdCallback<TTFullScreenVideoAd> {
    /**
     * Lacking override, this method and onAdGroupLoaded, onAdSkip and onAdResult are extra
     * methods, not AdCallback members.
     */
    fun onAdLoaded() {
    }

    fun onAdGroupLoaded(group: AdGroup<TTFullScreenVideoAd>?) {
    }

    override fun onAdFailed(message: String?) {
    }

    override fun onAdShow() {
    }

    fun onAdSkip() {
    }

    override fun onAdClose() {
    }

    override fun onAdClick() {
    }

    override fun onAdError(message: String?) {
    }

    override fun onVideoComplete() {
    }

    fun onAdResult(any: Any) {
    }
}

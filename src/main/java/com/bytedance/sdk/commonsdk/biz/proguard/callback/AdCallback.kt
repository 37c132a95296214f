package com.bytedance.sdk.commonsdk.biz.proguard.callback

import com.lorvera.comicman.mvvm.model.bean.AdGroup

/**
 * What the ad loaders in ads report of one ad, in order: loaded (and cached), shown, clicked, then
 * closed, skipped or completed; a reward video also reports its reward. Errors end the ad. Every
 * step has an empty default, so a screen overrides only the steps it acts on.
 */
interface AdCallback<T> {
    fun onAdLoaded(adGroup: AdGroup<T>) {}
    fun onError(message: String) {}
    fun onFail(message: String) {}
    fun onAdShow() {}
    fun onAdClick() {}
    fun onAdClose() {}
    fun onSkippedVideo() {}
    fun onVideoComplete() {}
    fun onVideoCached() {}
    fun onRewardArrived(verified: Boolean) {}
    fun onVideoError(message: String) {}
    // The other step names some listeners give (SearchAdListener): failed, started, reward earned or
    // refused, error.
    fun onAdFailed(any: Any) {}
    fun onAdStart() {}
    fun onRewardEarned() {}
    fun onRewardFailed(message: String?) {}
    fun onAdError(message: String?) {}
    // The step names of the welfare page's reward video and the reader's feed ad: request, cached,
    // loaded, reward, failed; request, message, ready, error, failed.
    fun onRequest() {}
    fun onCached() {}
    fun onLoaded(adGroup: AdGroup<T>?) {}
    fun onReward(any: Any) {}
    fun onFailed(msg: String?) {}
    fun onAdRequest() {}
    fun onAdMessage(message: String?) {}
    fun onAdReady() {}
    fun onAdError(any: Any) {}
    fun onAdFailed(message: String?) {}
}

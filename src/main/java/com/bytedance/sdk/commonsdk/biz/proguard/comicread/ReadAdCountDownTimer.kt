/*
 * Counts down and, when finished, asks RewardVideoLoader to load a reward video for the reading
 * activity. Ticks do nothing, so only the end of the countdown matters. The callback reacts only
 * to failure and close, and both of these clear readActivity.isAdLoaded. Nothing in this class
 * sets that flag to true.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.CountDownTimer
import com.bytedance.sdk.commonsdk.biz.proguard.ads.RewardVideoLoader
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity

class ReadAdCountDownTimer(private val readActivity: ComicReadActivity, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {

    }

    override fun onFinish() {
        val activity = readActivity.activity
        // Only onAdFailed and onAdClose have bodies, so every other ad event is ignored.
        val callback = object : AdCallback<TTRewardVideoAd> {
            fun onAdLoaded(any: Any) {

            }

            fun onAdReady(group: AdGroup<TTRewardVideoAd>?) {

            }

            override fun onAdFailed(msg: String?) {
                // Clearing the flag on failure as well as on close means the activity never treats
                // a failed load as a loaded ad.
                readActivity.isAdLoaded = false
            }

            override fun onAdStart() {

            }

            override fun onAdClose() {
                readActivity.isAdLoaded = false
            }

            fun onRewarded() {

            }

            override fun onAdClick() {

            }

            override fun onAdMessage(msg: String?) {

            }

            override fun onAdShow() {

            }

            override fun onVideoComplete() {

            }
        }
        // The activity is read when the timer finishes rather than when it is built, so it
        // reflects the state at that moment.
        RewardVideoLoader.instance.loadRewardVideo(activity,
            "YOUR_REWARD_AD_UNIT_ID",
            callback,
            false,
            false)
    }
}

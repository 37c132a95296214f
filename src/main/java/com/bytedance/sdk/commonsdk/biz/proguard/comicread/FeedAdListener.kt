/*
 * Takes the loaded feed ad for the reading screen, stores it on the activity, logs a show event
 * with the common parameters, and queues AdRevealRunnable on the ad bar; every other callback is
 * left empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.applog.AppLog
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import org.json.JSONObject

/**
 * 阅读中feed广告
 */
class FeedAdListener(private val activity: ComicReadActivity) : AdCallback<TTFeedAd> {

    override fun onAdLoaded(group: AdGroup<TTFeedAd>) {
        // group is declared non-null, so the let always runs, and the cast throws if adObject is
        // not a TTFeedAd.
        activity.feedAd = group?.let { it.adObject as TTFeedAd }
        JSONObject(mutableMapOf<String, Any>().apply {
            put("readBannerAd", "readBannerAd")
        })
            .let {
                EventParams.appendCommonParams(it)
                AppLog.onEventV3("KsAdShow", it)
            }
        // Posting defers the reveal to the view's message queue on the main thread.
        activity.binding.llAd
            .post(AdRevealRunnable(activity))
    }

    override fun onAdFailed(any: Any) {

    }

    override fun onAdError(s: String?) {

    }

    override fun onAdStart() {

    }

    override fun onAdShow() {

    }

    override fun onAdClick() {

    }

    override fun onRewardFailed(s: String?) {

    }

    override fun onRewardEarned() {

    }

    override fun onAdClose() {

    }

    override fun onVideoComplete() {

    }
}

/*
 * Receives feed ad results for the comic image list, keeping the loaded ad on the adapter and
 * announcing it on the EventBus; every other ad callback is left empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.adapter.ComicImageViewAdapter

class FeedAdLoadListener(val adapter: ComicImageViewAdapter) :
    AdCallback<TTFeedAd> {
    override fun onAdError(any: Any) {

    }

    override fun onAdLoaded(data: AdGroup<TTFeedAd>) {
        // The ad object is cast to TTFeedAd, which throws if the group holds another type.
        adapter.feedAd = if (data != null) data.adObject as TTFeedAd else null
        // Posted after feedAd is set, so subscribers to code 130 already see the new ad.
        EventBus.getDefault().post(EventMessage<Any>(130, null))
    }

    override fun onAdRequest() {

    }

    override fun onAdMessage(message: String?) {

    }

    override fun onAdReady() {

    }

    override fun onAdFailed(message: String?) {

    }

    override fun onAdClick() {
    }

    override fun onAdClose() {
    }

    override fun onAdShow() {
    }

    override fun onVideoComplete() {
    }
}

/*
 * Receives feed-ad callbacks for the search screen and acts only on a successful load, storing the
 * ad on the activity. Every other callback is empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.SearchActivity

class SearchAdListener(val activity: SearchActivity) : AdCallback<TTFeedAd> {
    override fun onAdLoaded(group: AdGroup<TTFeedAd>) {
        // The cast assumes the group's ad object is a feed ad; a null group clears the activity's
        // ad instead.
        activity.feedAd = if (group != null) group.adObject as TTFeedAd else null
    }
    override fun onAdFailed(any: Any) {
    }

    override fun onAdStart() {
    }

    override fun onAdShow() {
    }

    override fun onAdClick() {
    }

    override fun onAdClose() {
    }

    override fun onVideoComplete() {
    }

    override fun onRewardEarned() {
    }

    override fun onRewardFailed(message: String?) {
    }

    override fun onAdError(message: String?) {
    }
}

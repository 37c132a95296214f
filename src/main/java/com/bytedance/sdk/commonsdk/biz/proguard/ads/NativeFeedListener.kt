/*
 * Handles feed-ad load results for a native slot in the same way as BannerFeedListener, differing
 * only in the error prefix: the first ad is stored with its destroy action, reported, and rendered
 * into the container when it is an express ad.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup

class NativeFeedListener(
    private val callback: AdCallback<TTFeedAd>?,
    private val adGroup: AdGroup<TTFeedAd>,
    private val container: ViewGroup
) : TTAdNative.FeedAdListener {
    override fun onError(code: Int, message: String?) {
        callback!!.onError("nativeAd $message")
    }

    override fun onFeedAdLoad(ads: List<TTFeedAd>) {
        adGroup.adObject = ads[0]
        adGroup.destroy = {
            (adGroup.adObject as TTFeedAd?)?.let {
                it.destroy()
            }
        }
        callback!!.onAdLoaded(adGroup)

        ads[0]?.let {
            // Non-express ads are only reported; nothing is rendered here.
            if (it.mediationManager.isExpress) {
                it.setExpressRenderListener(ExpressRenderListener(it, container, callback))
                it.render()
            }
        }
    }
}

/*
 * Handles the load result of a full-screen video ad. On success it stores the ad and its destroy
 * action in the AdGroup, reports it, attaches an interaction listener and shows the ad at once on
 * the given activity. Errors are logged and forwarded, and only close, skip and the cached-with-ad
 * event reach the callback.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.google.gson.Gson

class FullScreenAdListener(
    private val callback: AdCallback<TTFullScreenVideoAd>?,
    private val adGroup: AdGroup<TTFullScreenVideoAd>,
    private val activity: FragmentActivity
) : TTAdNative.FullScreenVideoAdListener {
    override fun onError(code: Int, message: String?) {
        "interstitialFullAd $message".let {
            // Gson serialises the plain string, so the log line is the message wrapped in JSON
            // quotes.
            Log.d("AdLoadUtil", Gson().toJson(it))
        }
        callback?.onError("interstitialFullAd $message")
    }

    override fun onFullScreenVideoAdLoad(ads: TTFullScreenVideoAd) {
        adGroup.adObject = ads
        adGroup.destroy = {
            (adGroup.adObject as TTFullScreenVideoAd?)?.mediationManager?.destroy()
        }
        callback?.onAdLoaded(adGroup)
        ads.setFullScreenVideoAdInteractionListener(object :
            TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdClose() {
                callback?.onAdClose()
            }

            override fun onAdVideoBarClick() {

            }

            override fun onSkippedVideo() {
                callback?.onSkippedVideo()
            }

            override fun onVideoComplete() {

            }

            override fun onAdShow() {

            }
        })
        // The ad is shown right after onAdLoaded, so the caller receives the AdGroup before the ad
        // appears.
        ads.showFullScreenVideoAd(activity)
    }

    override fun onFullScreenVideoCached() {

    }

    override fun onFullScreenVideoCached(ad: TTFullScreenVideoAd?) {
        callback?.onVideoCached()
    }

}

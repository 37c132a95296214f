/*
 * Handles a splash ad. Load and render failures go to onError. Once rendering succeeds, the ad and
 * its destroy action are stored in the AdGroup and reported, and the ad gets a listener for
 * clicks, shows and closes. Its splash view is then moved into the container as the only child.
 * onSplashLoadSuccess does nothing, so the AdGroup is filled only after a successful render.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdNative
import com.lorvera.comicman.mvvm.model.bean.AdGroup

class SplashAdListener(
    private val callback: AdCallback<CSJSplashAd>?,
    private val adGroup: AdGroup<CSJSplashAd>,
    private val container: ViewGroup
) : TTAdNative.CSJSplashAdListener {
    override fun onSplashLoadFail(error: CSJAdError) {
        callback!!.onError("splashAd ${error.msg}")
    }

    override fun onSplashRenderFail(ad: CSJSplashAd, err: CSJAdError) {
        callback!!.onError("splashAd onSplashRenderFail ${err.msg}")
    }

    /**
     * All steps below run only after a render success, so callers never get onAdLoaded for a
     * splash that failed to render.
     */
    override fun onSplashRenderSuccess(ad: CSJSplashAd) {
        adGroup.adObject = ad
        adGroup.destroy = {
            (adGroup.adObject as CSJSplashAd?)?.mediationManager?.destroy()
        }
        callback!!.onAdLoaded(adGroup)
        ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
            override fun onSplashAdClick(ad: CSJSplashAd?) {
                callback!!.onAdClick()
            }

            override fun onSplashAdClose(ad: CSJSplashAd?, closeType: Int) {
                // Map the SDK's close type code to the matching callback
                when (closeType) {
                    1 -> callback!!.onSkippedVideo()
                    2 -> callback!!.onAdClose()
                    3 -> callback!!.onAdClick()
                    else -> callback!!.onAdClose()
                }
            }

            override fun onSplashAdShow(ad: CSJSplashAd?) {
                callback!!.onAdShow()
            }
        })
        val splashView = ad.splashView
        if (splashView != null) {
            // The view is detached from any earlier parent because Android's addView throws if the
            // child already has one.
            if (splashView.parent is ViewGroup) {
                (splashView.parent as ViewGroup).removeView(splashView)
            }
        }
        container.removeAllViews()
        container.addView(ad.splashView)
    }

    override fun onSplashLoadSuccess(ad: CSJSplashAd?) {

    }

}

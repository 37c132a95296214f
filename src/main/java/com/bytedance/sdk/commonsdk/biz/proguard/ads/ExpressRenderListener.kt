/*
 * Relays clicks, shows and render failures of an express feed ad to the callback, and after a
 * successful render moves the ad's view into the container as its only child.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.mediation.ad.MediationExpressRenderListener

class ExpressRenderListener(
    private val ad: TTFeedAd,
    private val container: ViewGroup,
    private val callback: AdCallback<TTFeedAd>?
) : MediationExpressRenderListener {
    override fun onAdClick() {
        callback!!.onAdClick()
    }

    override fun onAdShow() {
        callback!!.onAdShow()
    }

    override fun onRenderFail(view: View?, message: String?, code: Int) {
        callback!!.onError("showNativeAd $message")
    }

    /**
     * The view passed in is ignored; the ad's own adView is the one placed in the container.
     */
    override fun onRenderSuccess(view: View?, width: Float, height: Float, isExpress: Boolean) {
        val adView = ad.adView
        // Detach the ad view from any previous parent before adding it to the container
        if (adView.parent is ViewGroup) {
            (adView.parent as ViewGroup).removeView(adView)
        }
        // Clearing the container first keeps a single ad view in it.
        container.removeAllViews()
        container.addView(adView)
    }
}

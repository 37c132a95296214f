package com.bytedance.sdk.commonsdk.biz.proguard.ads

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/** AdLoader under the short name the uninstall page calls: a is the full-screen (interstitial) video. */
object h {
    @JvmStatic
    fun a(activity: FragmentActivity, isVip: Boolean?, callBack: AdCallback<TTFullScreenVideoAd>?) =
        AdLoader.loadFullScreenVideo(activity, isVip, callBack)
}

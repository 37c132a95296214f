package com.bytedance.sdk.commonsdk.biz.proguard.i6

import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * The bookshelf interstitial's callback: the loader shows the ad itself, so no step needs more.
 */
class k0 : AdCallback<TTFullScreenVideoAd>

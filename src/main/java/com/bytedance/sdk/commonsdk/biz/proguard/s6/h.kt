package com.bytedance.sdk.commonsdk.biz.proguard.s6

import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.FullScreenAdListener

/** The interstitial (full-screen video) the reader shows between chapters for non-VIP users. */
object h {
    @JvmStatic
    fun b(activity: FragmentActivity) {
        AdLoader.loadFullScreenVideo(activity, false, FullScreenAdListener())
    }
}

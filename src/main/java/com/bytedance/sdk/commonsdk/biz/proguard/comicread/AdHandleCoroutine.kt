/*
 * Keeps refreshing the in-reading feed ad: on each pass where the activity reports first load and
 * ad shown, it drops the old ad, requests a new one, and fades the ad bar out ten seconds later.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import kotlinx.coroutines.delay

/**
 * 阅读中穿插广告
 */
suspend fun adHandleCoroutine(activity: ComicReadActivity) {
    while (true) {
        if (activity.isFinishing) {
            break
        }
        if (activity.isFirstLoad && activity.isAdShown) {
            // 加载feed广告
            activity.feedAd?.destroy()
            // Cleared before the request so that FeedAdListener stores the new ad here.
            activity.feedAd = null
            AdLoader.loadFeedAd(
                activity.activity,
                activity.binding.lyAd,
                13,
                FeedAdListener(activity)
            )
            delay(10000L)
            // Fade the ad bar out after it has been shown for a while
            activity.binding.llAd.animate().alpha(0F).translationY(
                (activity.binding.llAd.height / 3).toFloat()
            ).setDuration(1000L).start()
        }

        // Finishing is checked only after this wait, but delay is cancellable, so cancelling the
        // coroutine stops it sooner.
        delay(40000L)
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import kotlinx.coroutines.delay

// Checks once a second, after an initial delay, whether the count-down should start.
suspend fun readInterstitialJob(activity: ComicReadActivity) {
    delay(1000L)

    // Loops until the calling coroutine is cancelled; each delay is where cancellation takes
    // effect.
    while (true) {
        ComicReadActivity.canShowBuyDialog(activity)
        if (ComicReadActivity.canShowBuyDialog(activity)) {
            ComicReadActivity.startCountDown(activity)
        }
        delay(1000L)
    }
}

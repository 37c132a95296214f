/*
 * Fades the ad container to full opacity and slides it up by one third of its height (integer
 * division) over 600 ms.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity

class AdRevealRunnable(
    val activity: ComicReadActivity
) : Runnable {
    override fun run() {
        activity.getBinding().llAd.animate()
            .alpha(1f)
            .translationY(-(activity.getBinding().llAd.height / 3).toFloat())
            .setDuration(600)
            .start()
    }
}

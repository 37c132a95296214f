/*
 * Settles a banner: jumps to its current page without animation, applies the page transformer to
 * item 3 at position 1.0, then turns looping on.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import com.melvitix.tools.widget.banner.Banner

class BannerInitRunnable(private val banner: Banner) : Runnable {

    override fun run() {
        banner.setCurrentItem(banner.currentPosition, false)

        // Throws if the transformer, the item list or item 3's view is null, or if there are fewer
        // than four items.
        banner.pageTransformer!!.transformPage(banner.items!![3].view!!, 1.0f)

        banner.loopEnabled = true
    }
}

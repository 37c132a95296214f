/*
 * Settles a subscript banner: jumps to its current page without animation, transforms item 3 at
 * position 1.0, then enables looping.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import com.melvitix.tools.widget.banner.BannerSubscript

class SubscriptInitRunnable(private val subscript: BannerSubscript) : Runnable {

    override fun run() {
        subscript.setCurrentItem(subscript.currentPosition, false)

        // Throws if the transformer, the items, item 3's view is null, or if fewer than four items
        // exist.
        subscript.pageTransformer!!.transformPage(subscript.items!![3].view!!, 1.0f)

        subscript.loopEnabled = true
    }
}

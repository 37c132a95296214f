/*
 * Settles a VIP banner: jumps to its current page without animation, transforms item 3 at position
 * 1.0, then sets loop to true.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import com.melvitix.tools.widget.banner.BannerVip

class VipInitRunnable(private val vip: BannerVip) : Runnable {

    override fun run() {
        vip.setCurrentItem(vip.currentPosition, false)

        // Throws on any null here, or when fewer than four items exist.
        vip.pageTransformer!!.transformPage(vip.items!![3].view!!, 1.0f)

        vip.loop = true
    }
}

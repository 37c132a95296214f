/*
 * Advances the VIP banner one page for each message whose what is 1, and ignores a null item list.
 * It is bound to the creating thread's looper.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.os.Handler
import android.os.Message
import com.melvitix.tools.widget.banner.BannerVip

class VipLoopHandler(private val vip: BannerVip) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1) {
            val next = vip.currentPosition + 1
            val items = vip.items
            if (items != null) {
                // With 6 items, next values up to 4 advance; from position 4, next is 5, which
                // fails the check, so the banner wraps.
                if (next < items.size - 1) {
                    vip.setCurrentItem(next)
                } else {
                    // The banner jumps to 2 without animation and then animates to 3, so the wrap
                    // looks like one forward move.
                    vip.setCurrentItem(2, false)
                    vip.setCurrentItem(3)
                }
            }
        }
    }
}

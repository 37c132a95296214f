/*
 * Moves the banner forward one page for each message whose what is 1, and ignores other messages
 * and a null item list. The no-argument Handler constructor ties it to the looper of the thread
 * that creates it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.os.Handler
import android.os.Message
import com.melvitix.tools.widget.banner.Banner

class BannerLoopHandler(private val banner: Banner) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1) {
            val next = banner.currentPosition + 1
            val items = banner.items
            if (items != null) {
                // The last item is never scrolled to directly. With 6 items, next values up to 4
                // advance normally; from position 4, next is 5, which fails the check, so the
                // banner wraps.
                if (next < items.size - 1) {
                    banner.setCurrentItem(next)
                } else {
                    // The banner jumps to 2 without animation and then animates to 3, so the wrap
                    // still looks like a single forward step.
                    banner.setCurrentItem(2, false)
                    banner.setCurrentItem(3)
                }
            }
        }
    }
}

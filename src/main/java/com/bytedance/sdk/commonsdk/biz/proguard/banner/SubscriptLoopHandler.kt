/*
 * Moves the subscript forward one page with animation for each message whose what is 1, and
 * ignores other messages and a null item list. It must be created on a thread that has a looper.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.os.Handler
import android.os.Message
import com.melvitix.tools.widget.banner.BannerSubscript

class SubscriptLoopHandler(private val subscript: BannerSubscript) : Handler() {

    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        if (msg.what == 1) {
            val next = subscript.currentPosition + 1
            val items = subscript.items
            if (items != null) {
                // With 6 items, positions 0 to 3 step forward; from position 4, next is 5, which
                // fails the check, so the subscript wraps instead of reaching the last item.
                if (next < items.size - 1) {
                    subscript.setCurrentItem(next, true)
                } else {
                    // The subscript jumps to 2 without animation and then animates to 3, so the
                    // wrap looks like a normal forward step.
                    subscript.setCurrentItem(2, false)
                    subscript.setCurrentItem(3, true)
                }
            }
        }
    }
}

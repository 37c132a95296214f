/*
 * Forwards the SpringLayout's over-scroll offsets to the default EventBus as code 125 messages
 * carrying the offset.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class OverScrollListener : SpringLayout.OnOutOfBoundsListener {
    override fun onOutOfBounds(y: Float) {
        // Negative offsets are dropped, so only y of 0 or more is posted.
        if (y >= 0) {
            val event: EventMessage<Any> = EventMessage(125, y)
            EventBus.getDefault().post(event)
        }
    }
}

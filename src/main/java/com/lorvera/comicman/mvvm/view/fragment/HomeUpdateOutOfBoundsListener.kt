/*
 * Forwards the spring layout's over-scroll offsets to EventBus as an EventMessage with code 125.
 * Negative offsets are dropped, and zero and positive ones are posted.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class HomeUpdateOutOfBoundsListener: SpringLayout.OnOutOfBoundsListener {
    override fun onOutOfBounds(y: Float) {
        if (y >= 0) {
            EventBus.getDefault()
                .post(EventMessage(125, y))
        }
    }
}

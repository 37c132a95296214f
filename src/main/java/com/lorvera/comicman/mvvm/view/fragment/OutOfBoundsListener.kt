/*
 * Posts an EventBus EventMessage with code 125 and the overscroll value whenever a SpringLayout is
 * pulled past its bounds by a non-negative amount.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.EventBus

class OutOfBoundsListener: SpringLayout.OnOutOfBoundsListener {
    override fun onOutOfBounds(value: Float) {
        if (value >= 0) {
            EventBus.getDefault().post(
                EventMessage(
                    125,
                    value
                )
            )
        }
    }
}

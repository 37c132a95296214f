/*
 * Forwards SpringLayout overscroll to EventBus subscribers: each non-negative out-of-bounds ratio
 * is posted as an EventMessage with code 125, and negative ratios are dropped.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.EventBus

/**
 *  OutOfBoundsEventSender
 *  当滚动超出边界时发送指定数值给订阅者
 **/
class OutOfBoundsEventSender : SpringLayout.OnOutOfBoundsListener {
    override fun onOutOfBounds(outOfBoundsRatio: Float) {
        if (outOfBoundsRatio >= 0) {
            EventBus.getDefault().post(EventMessage(125, outOfBoundsRatio))
        }
    }
}

package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.d7.a
import com.bytedance.sdk.commonsdk.biz.proguard.l8.c
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class OverScrollListener : SpringLayout.OnOutOfBoundsListener {
    override fun onOutOfBounds(y: Float) {
        // Only y ≥ 0 is passed on, as event 125 carrying y.
        if (y >= 0) {
            val event: a<Any> = a(125, y)
            c.c().f(event)
        }
    }
}

package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j

// Posts event 134 shortly after a tab has been selected.
suspend fun tabSelectedCoroutine() {
    // Posting the event waits until this call with 100L returns.
    j.T(100L)
    EventBus.getDefault().post(EventMessage(134, null))
}

package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.d7.a
import com.bytedance.sdk.commonsdk.biz.proguard.l8.c
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j

// Posts event 134 shortly after a tab has been selected.
suspend fun tabSelectedCoroutine() {
    // Posting the event waits until this call with 100L returns.
    j.T(100L)
    c.c().f(a(134, null))
}

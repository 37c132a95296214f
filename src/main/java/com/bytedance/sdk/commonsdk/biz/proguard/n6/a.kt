package com.bytedance.sdk.commonsdk.biz.proguard.n6

import com.lorvera.comicman.mvvm.view.fragment.JoIntFragment
import com.lorvera.comicman.mvvm.view.fragment.q
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The joint membership page's voucher countdown: once a second it shows the time left (mm:ss)
 * in the coupon bar and counts remainTime down; the tick that reaches zero hides the bar.
 */
fun a(fragment: JoIntFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    while (fragment.remainTime > 0) {
        val minutes = fragment.remainTime / 60
        val seconds = fragment.remainTime % 60
        fragment.binding.q.text = String.format("%02d:%02d", minutes, seconds)
        delay(1000)
        fragment.remainTime--
        fragment.setCouponVisible(fragment.remainTime > 0)
    }
}

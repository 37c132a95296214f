package com.bytedance.sdk.commonsdk.biz.proguard.n6

import com.lorvera.comicman.mvvm.view.fragment.JoIntFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The joint membership page's voucher countdown: counts remainTime (seconds) down once a second;
 * the tick that reaches zero hides the coupon bar.
 */
fun a(fragment: JoIntFragment, completion: Any?): suspend CoroutineScope.() -> Unit = {
    while (fragment.remainTime > 0) {
        delay(1000)
        fragment.remainTime--
        fragment.setCouponVisible(fragment.remainTime > 0)
    }
}

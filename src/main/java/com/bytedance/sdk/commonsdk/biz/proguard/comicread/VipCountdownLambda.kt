/*
 * Runs a countdown on the VIP screen, writing remainingTime as hh:mm:ss and decrementing it until
 * it drops below zero or the activity finishes. On expiry it stops the voucher inquiry and builds
 * event message 138.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.h8.b0
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity

class VipCountdownLambda(
    private val activity: Vip2Activity
) : suspend (b0) -> Unit {

    override suspend fun invoke(scope: b0) {
        // Example: remainingTime 3725 shows 01:02:05; the value 0 is still shown before the
        // counter reaches -1.
        while (activity.remainingTime >= 0 && !activity.isFinishing) {
            val total = activity.remainingTime
            val hours = total / 3600
            val minutes = (total % 3600) / 60
            val seconds = total % 60

            val hh = if (hours > 9) "$hours" else "0$hours"
            val mm = if (minutes > 9) "$minutes" else "0$minutes"
            val ss = if (seconds > 9) "$seconds" else "0$seconds"

            activity.binding.tvCountdown.text = "$hh:$mm:$ss"

            activity.remainingTime--
            com.bytedance.sdk.commonsdk.biz.proguard.x5.j.T(1000L)
        }
        // This check keeps an exit caused by the activity finishing from stopping the model or
        // building the message.
        if (activity.remainingTime < 0L) {

            activity.voucherInquireViewModel.stop()
            val tipTaskMessage =
                EventMessage(
                    138,
                    scope::class.java.simpleName
                )
            org.greenrobot.eventbus.EventBus.getDefault()
                .f(tipTaskMessage)

        }
    }
}

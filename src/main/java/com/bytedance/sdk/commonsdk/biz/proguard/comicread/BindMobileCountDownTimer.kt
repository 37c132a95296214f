/*
 * Runs the resend countdown on the bind-mobile screen. Each tick writes the remaining whole
 * seconds plus one, with an "s" suffix, into the resend text. On finish it hands the button back
 * to the activity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.CountDownTimer
import com.lorvera.comicman.mvvm.view.activity.SafeBindMobileActivity

class BindMobileCountDownTimer(val activity: SafeBindMobileActivity, millisInFutureVal: Long, millisInFutureVal2: Long, countDownIntervalVal: Long) : CountDownTimer(millisInFutureVal2, countDownIntervalVal) {

    override fun onTick(millisUntilFinishedVal: Long) {
        val sb = StringBuilder()
        // Integer division rounds down, so adding one shows 59,400 ms as 60s rather than 59s.
        sb.append(millisUntilFinishedVal / 1000 + 1)
        sb.append("s")
        SafeBindMobileActivity.bindingOf(activity).tvResend.text = sb.toString()
    }

    override fun onFinish() {
        activity.resetResendButton()
    }
}

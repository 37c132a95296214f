/*
 * Runs the same countdown as the bind-mobile timer, but for the change-binding screen. Each tick
 * casts the activity's binding to its concrete type to write the seconds label. Finishing
 * delegates to the activity's reset.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.CountDownTimer
import com.lorvera.comicman.databinding.ActivitySafeChangeBindMobileBinding
import com.lorvera.comicman.mvvm.view.activity.SafeChangeBindMobileActivity

class ChangeBindMobileCountDownTimer(val activity: SafeChangeBindMobileActivity, millisInFutureVal: Long, millisInFutureVal2: Long, countDownIntervalVal: Long) : CountDownTimer(millisInFutureVal2, countDownIntervalVal) {

    override fun onTick(millisUntilFinishedVal: Long) {
        val sb = StringBuilder()
        // While under 1,000 ms remain the label reads 1s, e.g. 400 / 1000 + 1 = 1, so it never
        // shows 0s.
        sb.append(millisUntilFinishedVal / 1000 + 1)
        sb.append("s")
        (activity.binding as ActivitySafeChangeBindMobileBinding).tvResend.setText(sb.toString())
    }

    override fun onFinish() {
        activity.resetResendButton()
    }
}

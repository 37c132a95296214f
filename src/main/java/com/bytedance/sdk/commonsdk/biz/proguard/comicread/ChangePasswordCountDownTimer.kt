/*
 * Drives the resend countdown on the change-password screen, with each tick writing the remaining
 * seconds into the resend text. Unlike the other two timers, it restores the button itself on
 * finish. It re-enables the button, puts back its label from a string resource and resets its text
 * color.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.databinding.ActivitySafeChangePasswordBinding
import com.lorvera.comicman.mvvm.view.activity.SafeChangePasswordActivity

class ChangePasswordCountDownTimer(val activity: SafeChangePasswordActivity, millisInFutureVal: Long, millisInFutureVal2: Long, countDownIntervalVal: Long) : CountDownTimer(millisInFutureVal2, countDownIntervalVal) {
    override fun onTick(millisUntilFinishedVal: Long) {
        val sb = StringBuilder()
        sb.append(millisUntilFinishedVal / 1000 + 1)
        sb.append("s")
        SafeChangePasswordActivity.bindingOf(activity).tvResend.text = sb.toString()
    }
    /**
     * Runs once when time is up; this is the only place in the class that enables the resend
     * button again.
     */
    override fun onFinish() {
        (activity.binding as ActivitySafeChangePasswordBinding).tvResend.isEnabled = true
        val tvResend = (activity.binding as ActivitySafeChangePasswordBinding).tvResend
        val string: String? = activity.getString(2131689811)
        // The resource text goes through the salted decoder before display, and a null lookup
        // leaves the button blank.
        tvResend.text = if (string != null) StringCodec.decodeWithSalt(string, "lf") else ""
        (activity.binding as ActivitySafeChangePasswordBinding).tvResend.setTextColor(ContextCompat.getColor(activity, 2131034794))
    }
}

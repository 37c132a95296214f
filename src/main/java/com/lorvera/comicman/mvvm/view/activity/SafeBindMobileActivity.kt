/*
 * Screen that collects a mobile number and a code, enables the finish button only when both look
 * valid, and submits them through a view model. Text watchers set mobileValid and codeValid, and
 * each change recomputes the button state through the companion's updateSubmitButton. Tapping
 * resend requests a code, saves the number, time and type 3 in AppStore, disables itself and
 * starts a countdown timer; v re-enables it when the response code is not 200. Tapping finish
 * submits once while requesting is set; e0 and a clear the flag, and a 200 in e0 posts event 117
 * and closes the screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.BindMobileCountDownTimer as t0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivitySafeBindMobileBinding
import com.lorvera.comicman.mvvm.viewmode.UserSafeChangeBindMobileViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserVerifyViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

import java.util.concurrent.TimeUnit

class SafeBindMobileActivity : BaseActivity<ActivitySafeBindMobileBinding>(), x2, n2 {

    companion object {
        /**
         * Public accessor so code outside the instance can reach this activity's view binding.
         */
        fun bindingOf(activity: SafeBindMobileActivity) = activity.binding

        private fun getBinding(activity: SafeBindMobileActivity): ActivitySafeBindMobileBinding {
            return activity.getBinding()
        }

        /**
         * Runs after every edit to either field. The enabled style applies only when both flags
         * hold, so a valid number with a 3-character code still leaves the button dimmed and
         * disabled.
         */
        private fun updateSubmitButton(activity: SafeBindMobileActivity) {
            if (activity.mobileValid && activity.codeValid) {
                getBinding(activity).tvFinish.setBackgroundResource(R.drawable.bg_shape_button_fcbe30_10)
                getBinding(activity).tvFinish.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.color_FFE600))
                getBinding(activity).tvFinish.isEnabled = true
            } else {
                getBinding(activity).tvFinish.setBackgroundResource(R.drawable.bg_shape_button_fcbe30_alpha30_10)
                getBinding(activity).tvFinish.setTextColor(ContextCompat.getColor(activity.getActivity(), R.color.color_B3FFE600))
                getBinding(activity).tvFinish.isEnabled = false
            }
        }

        const val DEFAULT_CODE = 0
    }

    /**
     * Latest text of etMobile. It stays null until the first text change, which is why the finish
     * handler checks it.
     */
    private var mobile: String? = null

    private lateinit var verifyViewModel: y2

    private lateinit var safeChangeBindMobileViewModel: o2

    private var countDownTimer: CountDownTimer? = null

    /**
     * Both flags are read only by updateSubmitButton. requesting blocks repeat submits until e0 or
     * a clears it.
     */
    private var mobileValid = false
    private var codeValid = false
    private var requesting = false

    // 60s倒计时
    private val countdownMillis: Long = 60000L
    /**
     * Requires exactly 11 digits starting with 1. For example, "12345678901" passes, while a
     * 10-digit string or one starting with 2 fails.
     */
    private val mobileRegex: String = "^1[0-9]{10}$"

    override fun createBinding(): ActivitySafeBindMobileBinding {
        return ActivitySafeBindMobileBinding.inflate(layoutInflater)
    }

    override fun initView() {
        getBinding().ivClose.setOnClickListener(this)

        getBinding().etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                mobile = s.toString()
                mobileValid = mobile!!.matches(mobileRegex.toRegex())
                // The clear icon shows only while the field has text, so clearing it also hides
                // the icon.
                if (mobile!!.isNotEmpty()) {
                    getBinding().ivMobileClear.visibility = View.VISIBLE
                } else {
                    getBinding().ivMobileClear.visibility = View.GONE
                }
                updateSubmitButton(this@SafeBindMobileActivity)
            }
        })

        getBinding().etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val code = s.toString()
                // For example, "123" keeps the button disabled, while "1234" or anything longer
                // counts as valid.
                codeValid = code.length >= 4
                updateSubmitButton(this@SafeBindMobileActivity)
            }
        })

        getBinding().tvResend.setOnClickListener(this)
        getBinding().ivMobileClear.setOnClickListener(this)

        getBinding().tvFinish.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivClose -> finish()

            R.id.tvResend -> {
                // With an invalid number nothing is requested and no timer starts. A toast shows a
                // decoded resource string instead.
                if (mobileValid) {
                    mobile?.let { verifyViewModel.A0(it, 3) }
                    // countdownMillis is 60000, which equals TimeUnit.SECONDS.toMillis(60), so the
                    // number, the send time and type 3 are written to AppStore.
                    if (countdownMillis == TimeUnit.SECONDS.toMillis(60)) {
                        AppStore.smsMobile = mobile.toString()
                        AppStore.smsTime = System.currentTimeMillis()
                        AppStore.smsType = 3
                    }
                    countDownTimer = t0(this, countdownMillis, countdownMillis, 1000L)
                    // The resend button is disabled and dimmed before the timer starts.
                    // resetResendButton is what restores it.
                    getBinding().tvResend.isEnabled = false
                    getBinding().tvResend.setTextColor(ContextCompat.getColor(this, R.color.color_B3FFE600))
                    countDownTimer!!.start()
                } else {
                    ToastHelper.showGlobalSuccessToast(StringCodec.decodeWithSalt(getString(R.string.dialog_bind_phone), "lf"))
                }
            }

            R.id.ivMobileClear -> getBinding().etMobile.setText("")

            R.id.tvFinish -> {
                // Taps while a submit is pending are ignored. The flag is cleared only in e0 or a.
                if (!requesting) {
                    if (mobile != null) {
                        safeChangeBindMobileViewModel.E(mobile.toString(), getBinding().etVerifyCode.text.toString())
                    }
                    requesting = true
                }
            }
        }
    }

    /**
     * Cancels any running timer and restores the resend button to enabled, with its decoded label
     * and full colour. v calls it when a code request fails.
     */
    fun resetResendButton() {
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
        getBinding().tvResend.isEnabled = true
        getBinding().tvResend.text = StringCodec.decodeWithSalt(getString(R.string.resendLabel), "lf")
        getBinding().tvResend.setTextColor(ContextCompat.getColor(this, R.color.color_FFE600))
    }

    override fun onDestroy() {
        // Stops the timer before teardown so no tick runs after the activity is destroyed. Setting
        // it to null drops the reference.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    /**
     * Handles a code-request result. A 200 leaves the countdown running and shows a toast. Any
     * other code resets the resend button so the user can retry at once, and shows bean.msg.
     */
    override fun v(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showSuccessToast(activity, StringCodec.decodeWithSalt(getString(R.string.getCodeToastLabel), "lf"))
        } else {
            resetResendButton()
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    /**
     * Handles a submit result. The flag is cleared first so a failed attempt can be retried. On
     * 200 it broadcasts EventMessage 117 with no payload and finishes the activity.
     */
    override fun e0(bean: Bean<Any>) {
        requesting = false
        if (bean.code == 200) {
            ToastHelper.showSuccessToast(activity, StringCodec.decodeWithSalt(getString(R.string.bindSuccessLabel), "lf"))
            val message: EventMessage<Any> = EventMessage(117, null)
            EventBus.getDefault().post(message)
            finish()
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
        }
    }

    /**
     * On error only the in-flight flag is cleared. The timer, the buttons and any message are left
     * unchanged.
     */
    override fun a(e: Throwable) {
        requesting = false
    }

    override fun initData() {
        val statusBar = getBinding().fl
        // getIdentifier returns 0 when the dimension is absent, and in that case the top padding
        // becomes -1.
        val statusHeightResID = resources.getIdentifier("status_bar_height", "dimen", "android")
        statusBar.setPadding(0, if (statusHeightResID > 0) resources.getDimensionPixelSize(statusHeightResID) else -1, 0, 0)
        setStatusBarDark(true)

        // Both fields are lateinit, so a resend or finish click handled before these assignments
        // would throw UninitializedPropertyAccessException.
        verifyViewModel = d.a(this, UserVerifyViewModelImpl::class.java)
        safeChangeBindMobileViewModel = d.a(this, UserSafeChangeBindMobileViewModelImpl::class.java)

        val editText = getBinding().etMobile
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        val inputMethodManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Focus is requested before showSoftInput, which targets the focused view; flag 0 passes
        // no extra options.
        editText.requestFocus()
        inputMethodManager.showSoftInput(editText, 0)
    }
}

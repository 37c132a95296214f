/*
 * Runs a reset-password screen for a mobile number passed in the intent. When it opens, it either
 * resumes a pending 60-second resend countdown or requests a new code, and it enables the finish
 * button only when the code has at least 4 characters and the password at least 6. Two lazily
 * built view models carry the requests, and each gets this activity as its view. AppStore keeps
 * the number, send time and type of the last code, so that a reopened screen can resume the
 * countdown. The submitting flag holds back further submits until u or a clears it.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.databinding.ActivityLoginForgetPasswordBinding
import com.lorvera.comicman.mvvm.viewmode.UserForgetPasswordViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserVerifyViewModelImpl
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

class LoginForgetPasswordActivity : BaseActivity<ActivityLoginForgetPasswordBinding>(), x2, e2 {
    override fun createBinding(): ActivityLoginForgetPasswordBinding {
        return ActivityLoginForgetPasswordBinding.inflate(layoutInflater)
    }

    /**
     * Only one timer reference is kept, and onDestroy cancels it so no tick touches the binding
     * after the screen is gone.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Filled from the intent's "mobile" extra and sent unchanged in both requests. It stays empty
     * if there are no extras.
     */
    private var mobile: String = ""
    private var passwordValid: Boolean = false
    private var codeValid: Boolean = false
    /**
     * Set when a reset request goes out and cleared by u or a, so repeated taps on finish send
     * only one request.
     */
    private var submitting: Boolean = false
    /**
     * Resend window in milliseconds. startCountdown compares against this exact value to tell a
     * fresh send from a resumed one.
     */
    private val countdownMillis = 60_000L
    /**
     * Built on first use. ViewModelProvider returns the same instance for this owner, and the
     * lines below wire it to this screen before it is returned.
     */
    private val verifyViewModel: y2 by lazy {
        val viewModel = ViewModelProvider(this).get(UserVerifyViewModelImpl::class.java)
        // Attach this screen to the view model
        val owner: Any = this
        if (owner is Activity) {
            viewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextReference = WeakReference(owner.context)
        }
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }
    /**
     * Same wiring as verifyViewModel, for the reset request. Both view models share this activity
     * as their view.
     */
    private val forgetViewModel: f2 by lazy {
        val viewModel = ViewModelProvider(this).get(UserForgetPasswordViewModelImpl::class.java)
        // Attach this screen to the view model
        val owner: Any = this
        if (owner is Activity) {
            viewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextReference = WeakReference(owner.context)
        }
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // A code of length 4 or more counts as valid. For example, "123" keeps finish
                // disabled, while "1234" enables it if the password is also valid.
                codeValid = value.length >= 4
                refreshFinishButton()
            }
        })
        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val value = s.toString()
                // Six characters or more counts as valid. The clear icon shows for any non-empty
                // text, since DEFAULT_STATE is 0.
                passwordValid = value.length >= 6
                binding.ivPasswordClear.isVisible = (value.length > DEFAULT_STATE)
                refreshFinishButton()
            }
        })
        binding.tvResend.setOnClickListener(this)
        binding.ivPasswordClear.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)
    }

    override fun initData() {
        setStatusBarDark(true)
        binding.fl.run {
            // Looks up the system status bar height and pads the top container below it. If the
            // dimen is not found, the padding becomes -1.
            val resId = this@LoginForgetPasswordActivity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusHeight = if (resId > DEFAULT_STATE) this@LoginForgetPasswordActivity.resources.getDimensionPixelSize(resId) else -1
            setPadding(0, statusHeight, 0, 0)
        }
        // Without extras, mobile stays empty and the label is left unchanged.
        intent.extras?.let {
            mobile = (it.getString("mobile") ?: "")
            binding.tvMobile.text = mobile
        }
        binding.etVerifyCode.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // Makes the code field focusable, focuses it and shows the keyboard, with flag 0, so
            // typing can start at once.
            val manager: InputMethodManager = context.getSystemService("input_method") as InputMethodManager
            requestFocus()
            manager.showSoftInput(this, DEFAULT_STATE)
        }
        // Example: a type-2 code was sent to the same number 20 000 ms ago. Since 20 000 ≤ 60 000,
        // the countdown resumes at 40 000 ms without a new request. For a different number or
        // type, or after a full minute, A0 requests a new code and the full countdown starts.
        val now = System.currentTimeMillis()
        val elapsed = now - AppStore.smsTime
        // Resume the running countdown if a code was already sent to this number
        if (mobile == AppStore.smsMobile && AppStore.smsType == 2 && elapsed <= countdownMillis) {
            startCountdown(countdownMillis - elapsed)
        } else {
            verifyViewModel.A0(mobile, 2)
            startCountdown(countdownMillis)
        }
    }

    /**
     * Dispatches on raw view ids. The handlers close the screen, clear the password, submit the
     * reset, or request a new code and restart the full countdown.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131231318 -> finish()
            2131231376 -> binding.etPassword.setText("")
            2131232460 -> {
                // The flag is set after the call and stays set until u or a clears it. Until then,
                // further taps do nothing.
                if (!submitting) {
                    val password = binding.etPassword.text.toString()
                    val code = binding.etVerifyCode.text.toString()
                    forgetViewModel.z(mobile, password, code)
                    submitting = true
                }
            }
            2131232537 -> {
                // Starting with the full length also records this send in AppStore.
                verifyViewModel.A0(mobile, 2)
                startCountdown(countdownMillis)
            }
        }
    }

    private fun startCountdown(timeMillis: Long) {
        // Only a full 60 000 ms start counts as a new send. A resumed, shorter countdown keeps the
        // stored time, so the remaining time keeps shrinking across reopenings.
        if (timeMillis == countdownMillis) {
            // Remember which number got a code and when
            AppStore.smsMobile = mobile
            AppStore.smsTime = System.currentTimeMillis()
            AppStore.smsType = 2
        }
        countDownTimer = object : CountDownTimer(timeMillis, 1_000) {
            override fun onFinish() {
                binding.tvResend.isEnabled = true
                binding.tvResend.text = StringCodec.decodeWithSalt(getString(2131689811), "lf")
                binding.tvResend.setTextColor(ContextCompat.getColor(this@LoginForgetPasswordActivity, 2131034794))
            }
            override fun onTick(millisUntilFinished: Long) {
                // Adds one so the label never shows 0s while ticking. With 59 400 ms left it shows
                // 60s, and with 400 ms left it shows 1s.
                val seconds = (millisUntilFinished / 1_000 + 1L).toString() + "s"
                binding.tvResend.text = seconds
            }
        }
        // Resend is disabled before the timer starts. onFinish re-enables it and restores its text
        // and colour.
        binding.tvResend.isEnabled = false
        binding.tvResend.setTextColor(ContextCompat.getColor(this, 2131034797))
        countDownTimer?.start()
    }

    /**
     * Both flags must hold for finish to be enabled. Any edit that breaks either one disables it
     * again.
     */
    private fun refreshFinishButton() {
        if (codeValid && passwordValid) {
            binding.tvFinish.setBackgroundResource(2131165294)
            binding.tvFinish.setTextColor(ContextCompat.getColor(activity, R.color.white))
            binding.tvFinish.isEnabled = true
        } else {
            binding.tvFinish.setBackgroundResource(2131165296)
            binding.tvFinish.setTextColor(ContextCompat.getColor(activity, 2131034797))
            binding.tvFinish.isEnabled = false
        }
    }

    /**
     * Code 200 only shows an info toast. For any other code, the message is shown and the stored
     * send time is reset to 0, so the next open requests a fresh code. The timer is also cancelled
     * and its onFinish run directly, so resend is enabled at once.
     */
    override fun v(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, StringCodec.decodeWithSalt(getString(2131689809), "lf"))
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
            AppStore.smsTime = 0L
            countDownTimer?.cancel()
            countDownTimer?.onFinish()
        }
    }

    /**
     * Clears submitting first so the user can submit again. Code 200 shows a toast and closes the
     * screen, and any other code shows bean.msg.
     */
    override fun u(bean: Bean<Any>) {
        submitting = false
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, StringCodec.decodeWithSalt(getString(2131689810), "lf"))
            finish()
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    /**
     * Only clears submitting, so the user can tap finish again after a Throwable. No message is
     * shown here.
     */
    override fun a(e: Throwable) {
        submitting = false
    }

    /**
     * Cancels before super so no further ticks reach the binding.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        /**
         * Zero, used as the threshold for text length and resource id checks and as the keyboard
         * flag.
         */
        const val DEFAULT_STATE = 0
    }
}

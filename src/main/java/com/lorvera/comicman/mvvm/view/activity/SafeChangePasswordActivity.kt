/*
 * Lets the user set a new password by confirming an SMS verification code sent to the mobile
 * number taken from the launching intent's extras. Two text watchers track whether the code has at
 * least 4 characters and the password at least 6, and updateFinishButton enables the finish view
 * only when both hold. A resend click requests a code through verifyViewModel and starts a
 * 60-second timer. A finish click submits password and code through safeChangePasswordViewModel,
 * guarded by isRequesting. The overrides a and a0 clear that guard, and on code 200 a0 posts an
 * EventBus message with code 116 and closes the screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChangePasswordCountDownTimer as v0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.databinding.ActivitySafeChangePasswordBinding
import com.lorvera.comicman.mvvm.viewmode.UserSafeChangePasswordViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserVerifyViewModelImpl
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

class SafeChangePasswordActivity :
    BaseActivity<ActivitySafeChangePasswordBinding>(),
    x2,
    p2 {

    /**
     * A new timer is created on each resend click, and onDestroy cancels the latest one so its
     * ticks stop with the screen.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Stays null when the intent has no extras, and the resend branch then skips the code request.
     */
    private var mobile: String? = null
    private lateinit var verifyViewModel: y2
    private lateinit var safeChangePasswordViewModel: q2

    /**
     * Written by the text watchers and read only by updateFinishButton.
     */
    private var isVerifyCodeValid = false
    private var isPasswordLengthValid = false
    /**
     * Set after a submit and cleared in a and a0, so extra finish taps while a request is pending
     * are ignored.
     */
    private var isRequesting = false
    private val countDownMillis: Long = 60 * 1000

    override fun initData() {
        // Push the content below the status bar
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        // The top padding equals the system status bar height whenever that dimension resource
        // resolves to a positive id.
        binding.fl.setPadding(
            0,
            if (identifier > 0) resources.getDimensionPixelSize(identifier) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        val bundle = intent.extras
        bundle?.let {
            mobile = it.getString("mobile")
            binding.tvMobile.text = mobile
        }
        verifyViewModel = d.a(this, UserVerifyViewModelImpl::class.java)
        safeChangePasswordViewModel = d.a(this, UserSafeChangePasswordViewModelImpl::class.java)
    }

    override fun createBinding(): ActivitySafeChangePasswordBinding {
        return ActivitySafeChangePasswordBinding.inflate(layoutInflater)
    }

    /**
     * Clearing the guard after an error lets the user submit again; without it, finish taps would
     * be ignored for the rest of the screen's life.
     */
    override fun a(e: Throwable) {
        isRequesting = false
    }

    /**
     * Both flags must be true. For example, code "1234" with password "abc12" (5 characters)
     * leaves the button disabled.
     */
    private fun updateFinishButton() {
        if (isVerifyCodeValid && isPasswordLengthValid) {
            binding.tvFinish.setBackgroundResource(2131165294)
            binding.tvFinish.setTextColor(ContextCompat.getColor(activity, R.color.white))
            binding.tvFinish.isEnabled = true
        } else {
            binding.tvFinish.setBackgroundResource(2131165296)
            binding.tvFinish.setTextColor(ContextCompat.getColor(activity, 2131034797))
            binding.tvFinish.isEnabled = false
        }
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)

        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                // For example, "123" gives false and "1234" gives true.
                val lengthValid = s.toString().length >= 4
                isVerifyCodeValid = lengthValid
                updateFinishButton()
            }
        })

        binding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val text = s.toString()
                val lengthValid = text.length >= 6
                isPasswordLengthValid = lengthValid

                // The clear icon is shown only while the password field has text.
                binding.ivPasswordClear.visibility = if (text.isNotEmpty()) View.VISIBLE else View.GONE
                updateFinishButton()
            }
        })

        binding.tvResend.setOnClickListener(this)
        binding.ivPasswordClear.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)
    }

    /**
     * Only code 200 shows a toast, with the decoded resource string; other codes produce no
     * feedback here.
     */
    override fun v(bean: Bean<Any>) {
        if (bean.code == 200) {
            val message: String? = getString(2131689809)
            ToastHelper.showSuccessToast(activity, if (message != null) StringCodec.decodeWithSalt(message, "lf") else "")
        }
    }

    override fun onClick(v: View) {
        // Each branch matches a view id. Emptying the password text reruns the password watcher,
        // which hides the clear icon and disables finish.
        when (v.id) {
            2131231376 -> {
                binding.etPassword.setText("")
            }

            2131231318 -> finish()

            // The timer starts even when no request was sent, and resend is disabled before it
            // starts.
            2131232537 -> {
                mobile?.let {
                    verifyViewModel.A0(it, 4)
                }
                val value = 60000L
                if (value == countDownMillis) {
                    // Stores the number, current time and type 4 in AppStore alongside the
                    // request.
                    AppStore.smsMobile = mobile.toString()
                    AppStore.smsTime = System.currentTimeMillis()
                    AppStore.smsType = 4
                }

                countDownTimer = v0(this, value, value, 1000L)

                binding.tvResend.isEnabled = false
                binding.tvResend.setTextColor(ContextCompat.getColor(this, 2131034797))
                countDownTimer?.start()
            }

            // Password is passed first and code second; the guard is set only after the call
            // returns.
            2131232460 -> {
                if (!isRequesting) {
                    safeChangePasswordViewModel.X(
                        binding.etPassword.text.toString(),
                        binding.etVerifyCode.text.toString()
                    )
                    isRequesting = true
                }
            }
        }
    }

    override fun a0(bean: Bean<Any>) {
        // The guard is cleared before checking the code, so a failed response allows another
        // attempt while the screen stays open with the server's message shown.
        isRequesting = false
        if (bean.code == 200) {
            val message: String? = getString(2131689810)
            ToastHelper.showSuccessToast(activity, if (message != null) StringCodec.decodeWithSalt(message, "lf") else "")
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(116, null))
            finish()
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running timer so its callbacks don't fire after the screen is destroyed.
        countDownTimer?.cancel()
    }

    companion object {
        fun bindingOf(activity: SafeChangePasswordActivity) = activity.binding
    }
}

/*
 * Lets the user enter a mobile number and a verification code, request a code with a sixty-second
 * resend lock, and submit the pair. Two text watchers keep the isMobileValid and isCodeValid flags
 * current, and updateFinishButton enables the finish view only when both flags hold. Every click
 * goes through onClick, which sends requests through the two view models that initData assigns, so
 * initData must run before any click. Responses come back through v and e0, which show toasts,
 * re-enable resend on failure, clear isRequesting, and finish the screen after a successful
 * submit.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChangeBindMobileCountDownTimer as u0
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.databinding.ActivitySafeChangeBindMobileBinding
import com.lorvera.comicman.mvvm.viewmode.UserSafeChangeBindMobileViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserVerifyViewModelImpl
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

/**
 * Acts as its own click listener: initView registers this for the back, resend, both clear and
 * finish views.
 */
class SafeChangeBindMobileActivity : BaseActivity<ActivitySafeChangeBindMobileBinding>(), x2, n2 {

    /**
     * Anchored so the whole text must be 11 digits starting with 1; "13800000000" matches, while
     * "1380000000" (10 digits) or a number with a trailing space does not.
     */
    private val mobileRegex = "^1[0-9]{10}$"
    /**
     * Sixty seconds in milliseconds; onClick passes it twice to the timer it builds.
     */
    private val countdownMillis = 60_000L

    /**
     * Null until the first edit of etMobile, so clicks before any typing skip the view-model calls
     * through mobile?.let.
     */
    private var mobile: String? = null
    /**
     * Both flags are written only by the text watchers and read together by updateFinishButton.
     */
    private var isMobileValid = false
    private var isCodeValid = false
    /**
     * Blocks repeat submits; set in onClick and cleared by e0 or a.
     */
    private var isRequesting = false

    /**
     * Assigned in initData; touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var verifyViewModel: y2
    private lateinit var safeChangeBindMobileViewModel: o2

    /**
     * Replaced on each code request and cancelled by resetResendButton and onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun createBinding(): ActivitySafeChangeBindMobileBinding {
        return ActivitySafeChangeBindMobileBinding.inflate(layoutInflater)
    }

    override fun initView() {

        binding.ivBack.setOnClickListener(this)

        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Typing "1380" stores it, sets isMobileValid false and shows the clear icon; emptying
            // the field hides the icon again.
            override fun afterTextChanged(s: Editable) {
                this@SafeChangeBindMobileActivity.mobile = s.toString()
                mobile?.let {
                    isMobileValid = it.matches(mobileRegex.toRegex())
                    binding.ivMobileClear.visibility = if (it.isNotEmpty()) View.VISIBLE else View.GONE
                }
                updateFinishButton(this@SafeChangeBindMobileActivity)
            }
        })
        binding.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // Only length is checked, so any four characters such as "12ab" count as valid.
                isCodeValid = s.toString().length >= 4
                updateFinishButton(this@SafeChangeBindMobileActivity)
            }
        })

        binding.tvResend.setOnClickListener(this)
        binding.ivMobileClear.setOnClickListener(this)
        binding.ivInputClear.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)
    }

    override fun initData() {
        // 顶部留出状态栏高度
        binding.fl.setPadding(
            0,
            if (resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                ) > 0
            ) resources.getDimensionPixelSize(
                resources.getIdentifier(
                    "status_bar_height", "dimen", "android"
                )
            ) else -1, 0, 0
        )
        setStatusBarDark(true)

        // Both view models must be set here before onClick can send a request.
        verifyViewModel = d.a(this, UserVerifyViewModelImpl::class.java)

        safeChangeBindMobileViewModel = d.a(this, UserSafeChangeBindMobileViewModelImpl::class.java)

        // requestFocus runs before showSoftInput, which acts on the view that currently holds
        // focus, so the keyboard opens on etMobile.
        binding.etMobile.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            requestFocus()
            imm.showSoftInput(this, 0)
        }
    }

    /**
     * Stops any running countdown and restores the resend view to enabled with its default text
     * and color; v calls it when a code request fails.
     */
    fun resetResendButton() {
        countDownTimer?.cancel()
        binding.tvResend.isEnabled = true
        binding.tvResend.text = getString(2131689811)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
        binding.tvResend.setTextColor(
            ContextCompat.getColor(this, 2131034794)
        )
    }

    /**
     * Cancelling here keeps the timer from ticking against a destroyed activity; nulling drops the
     * reference.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroy()
    }

    companion object {
        const val stateInitial = 0

        /**
         * With a valid mobile but code "123", isCodeValid is false, so the finish view is disabled
         * with the alternate background and color.
         */
        fun updateFinishButton(moc: SafeChangeBindMobileActivity) {
            if (moc.isMobileValid && moc.isCodeValid) {
                moc.binding.tvFinish.setBackgroundResource(2131165294)
                moc.binding.tvFinish.setTextColor(ContextCompat.getColor(moc.activity, R.color.white))
                moc.binding.tvFinish.isEnabled = true
            } else {
                moc.binding.tvFinish.setBackgroundResource(2131165307)
                moc.binding.tvFinish.setTextColor(ContextCompat.getColor(moc.activity, 2131034797))
                moc.binding.tvFinish.isEnabled = false
            }
        }
    }

    /**
     * Clearing the flag lets the user tap finish again after a failed request.
     */
    override fun a(e: Throwable) {
        isRequesting = false
    }

    override fun onClick(v: View) {
        when (v.id) {
            // 关闭
            2131231318 -> {
                finish()
            }
            // 清除手机号
            2131231365 -> {
                binding.etMobile.setText("")
            }
            com.kwad.sdk.R.id.iv_input_clear -> {
                binding.etVerifyCode.setText("")
            }
            // 获取验证码
            2131232537 -> {
                // With an invalid number only a toast is shown: no request, no stored state and no
                // countdown.
                if (!isMobileValid) {
                    ToastHelper.showInfoToast(activity, getString(2131689781)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                } else {
                    mobile?.let {
                        verifyViewModel.A0(it, 3)
                    }
                    val countdownMillis = this.countdownMillis
                    if (countdownMillis == countdownMillis)
                    {
                        // mobile is non-null here, since isMobileValid turns true only inside the
                        // mobile?.let that follows its assignment.
                        AppStore.smsMobile = this.mobile.toString()
                        AppStore.smsTime = System.currentTimeMillis()
                        AppStore.smsType = 3
                    }
                    countDownTimer = u0(this, countdownMillis, countdownMillis, 1000L)
                    // Resend stays disabled during the countdown until resetResendButton
                    // re-enables it.
                    binding.tvResend.isEnabled = false
                    binding.tvResend.setTextColor(
                        ContextCompat.getColor(this, 2131034797)
                    )
                    countDownTimer?.start()
                }
            }
            // 完成
            2131232460 -> {
                // A second tap while a submit is pending does nothing.
                if (!isRequesting) {
                    mobile?.let {
                        safeChangeBindMobileViewModel.E(
                            it, binding.etVerifyCode.text.toString()
                        )
                    }
                    isRequesting = true
                }
            }
        }
    }

    /**
     * A 200 code only shows an info toast; any other code unlocks resend at once and shows
     * bean.msg.
     */
    override fun v(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, getString(2131689809)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
        } else {
            resetResendButton()
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    /**
     * isRequesting is cleared for both outcomes; on 200 an EventMessage with id 117 and a null
     * payload is posted on the default EventBus before the screen closes.
     */
    override fun e0(bean: Bean<Any>) {
        isRequesting = false
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, getString(2131689520)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            val event = EventMessage<Any?>(117, null)
            EventBus.getDefault().post(event)
            finish()
        } else
        {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }
}

/*
 * Drives an SMS code login screen: the mobile number comes from the intent extras,
 * verifyViewModel.A0 is called with it and type 4, and a 60-second resend countdown starts. The
 * typed code and the number are then passed to loginViewModel.D. The last call's number, time and
 * type are stored in AppStore, so reopening the screen for the same number inside the window
 * resumes the remaining countdown instead of calling A0 again. The activity is set as the view of
 * both view models, and q, v and a handle their results.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y2
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityLoginSmsVerifyBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.UserLoginViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserVerifyViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class LoginSmsVerifyActivity : BaseActivity<ActivityLoginSmsVerifyBinding>(), x2, g2 {
    companion object {
        @JvmField
        val DEFAULT_STATE = 0
    }

    /**
     * Set when login is submitted and cleared by q or a, so repeated taps on the login button send
     * only one call until a result or error arrives.
     */
    private var isLoading = false
    /**
     * Length of the resend window in milliseconds; startCountdown also compares against this exact
     * value to tell a fresh start from a resumed one.
     */
    private val countdownMillis: Long = 60000 // 倒计时间
    private var countDownTimer: CountDownTimer? = null
    private var mobile: String = ""

    /**
     * 验证码的ViewModel
     */
    private val verifyViewModel: y2 by lazy {
        // Built on first use, in initData or on a resend click; the activity is passed as both
        // owner and view, and the model is created last, after those are set.
        val viewModel = ViewModelProvider(this).get(UserVerifyViewModelImpl::class.java)
        if (this is Activity) {
            viewModel.contextRef = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            viewModel.contextRef = WeakReference((this as Any as Fragment).context)
        }
        viewModel.owner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    private val loginViewModel: h2 by lazy {
        // Wired the same way as verifyViewModel, and first built when the login button is tapped.
        val viewModel = ViewModelProvider(this).get(UserLoginViewModelImpl::class.java)
        if (this is Activity) {
            viewModel.contextRef = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            viewModel.contextRef = WeakReference((this as Any as Fragment).context)
        }
        viewModel.owner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        // TextWatcher
        binding.et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Four or more characters give the button the active background and white text and
                // enable it; dropping below four disables it again, so a short code cannot be
                // submitted. A missing app context falls back to color 0.
                if (editable.toString().length >= 4) {
                    binding.tvLogin.setBackgroundResource(R.drawable.shape_bg_clb_r_8)
                    binding.tvLogin.setTextColor(
                        ContextHolder.appContext.get()?.let { ContextCompat.getColor(it,
                            com.kwad.sdk.R.color.white) } ?: 0
                    )
                    binding.tvLogin.isEnabled = true;
                } else {
                    binding.tvLogin.setBackgroundResource(R.drawable.shape_bg_cb_r_8)
                    binding.tvLogin.setTextColor(
                        ContextHolder.appContext.get()?.let { ContextCompat.getColor(it,
                            R.color.color_666666) } ?: 0
                    )
                    binding.tvLogin.isEnabled = false;
                }
            }
        })


        // 重新发送验证码
        binding.tvResend.setOnClickListener(this)
        binding.tvLogin.setOnClickListener(this)
    }

    override fun createBinding(): ActivityLoginSmsVerifyBinding {
        return ActivityLoginSmsVerifyBinding.inflate(layoutInflater)
    }

    override fun initData() {
        setStatusBarDark(true)
        // Looks up the system status bar height by name, with -1 as the fallback when the resource
        // is absent; the top padding moves the layout below the status bar.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        binding.fl.setPadding(0, statusBarHeight, 0, 0)
        val extras = intent.extras
        if (extras != null) {
            // A missing extra leaves mobile empty rather than null, so the comparison and calls
            // below always get a string.
            mobile = extras.getString("mobile") ?: ""
            binding.tvMobile.text = mobile
        }
        // Focuses the code field and asks for the soft keyboard so the user can type at once.
        binding.et.run {
            this.isFocusable = true;
            this.isFocusableInTouchMode = true;
            val imm = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            this.requestFocus()
            imm.showSoftInput(this, 0)
        }
        val currentTimeMillis: Long = System.currentTimeMillis()
        // Despite the name, this is the time elapsed since the stored call, not the time left.
        // Example: a call stored 20000 ms ago gives 20000, which is within 60000, so the countdown
        // resumes at 40000.
        val remainingMillis: Long = (currentTimeMillis - AppStore.smsTime)

        // The countdown resumes only when the stored number, type 4 and window all match.
        // Otherwise A0 is called again and a full countdown starts, which also overwrites the
        // stored values.
        if (this.mobile == AppStore.smsMobile && AppStore.smsType == 4 && remainingMillis <= countdownMillis) {
            startCountdown(countdownMillis - remainingMillis)
        } else {
            verifyViewModel.A0(mobile, 4);
            startCountdown(countdownMillis)
        }
    }

    private fun startCountdown(countdownTime: Long) {
        // Only a full-length start records the number, time and type; a resumed countdown keeps
        // the earlier timestamp, so the window is not extended.
        if (countdownTime == this.countdownMillis) {
            AppStore.smsMobile = this.mobile
            AppStore.smsTime = System.currentTimeMillis()
            AppStore.smsType = 4
        }
        // Ticks every second. The label adds one because millisUntilFinished is rarely a whole
        // second: for example, 39600 ms gives 39 + 1 and shows 40s.
        countDownTimer = object : CountDownTimer(countdownTime, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // 每秒更新倒计时并显示
                val secondsLeft = (millisUntilFinished / 1000) + 1
                binding.tvResend.text = "${secondsLeft}s"
            }

            // Re-enables the resend button and restores its label and color; v also calls this
            // directly after a failed result.
            override fun onFinish() {
                // 倒计时结束
                binding.tvResend.isEnabled = true;
                binding.tvResend.text = getString(R.string.resend_code)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                binding.tvResend.setTextColor(
                    ContextCompat.getColor(
                        this@LoginSmsVerifyActivity,
                        R.color.color_45AF70
                    )
                )
            }
        }
        // The resend button stays disabled for the whole countdown, which keeps a second timer
        // from being started while one runs.
        binding.tvResend.isEnabled = false;
        binding.tvResend.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.color_666666
            )
        )
        countDownTimer?.start()
    }

    /**
     * Error callback: clears isLoading so login can be tried again, and shows the error message.
     */
    override fun a(e: Throwable) {
        isLoading = false
        ToastHelper.showInfoToast(activity, e.message);
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_resend -> {
                // Calls A0 again and restarts the full countdown, which records a new timestamp in
                // AppStore.
                verifyViewModel.A0(mobile, 4)
                startCountdown(countdownMillis)
            }

            R.id.tv_login -> {
                if (!isLoading) {
                    loginViewModel.D(
                        mobile, binding.et.text.toString()
                    )
                    isLoading = true
                }

            }

            R.id.iv_back -> {
                finish()
            }
        }
    }

    /**
     * An EventBus message with code 103 closes this screen on the main thread; other codes are
     * ignored.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            103 -> {
                finish()
            }

        }
    }


    override fun q(bean: Bean<UserInfo>) {
        isLoading = false
        // Any non-200 code or missing data shows the server message; a good result only clears
        // isLoading here.
        if (bean.code != 200 || bean.data == null) {
            ToastHelper.showInfoToast(activity, bean.msg);
        }
    }

    override fun v(bean: Bean<Any>) {
        // The "sent" message appears only for code 200. Other results show the server message and
        // end the countdown so the code can be requested again.
        if (bean.code == 200) {
            ToastHelper.showInfoToast(activity, getString(R.string.verify_sent)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
        } else {
            ToastHelper.showInfoToast(activity, bean.msg)
            // Zeroing the stored time puts any later visit outside the window, so A0 is called
            // again then.
            AppStore.smsTime = 0L
            countDownTimer?.cancel()
            // onFinish is called by hand because cancel does not call it, so the resend button is
            // restored at once.
            countDownTimer?.onFinish()
        }
    }

    override fun onDestroy() {
        // Stops the timer so that no tick or finish touches the binding after the activity is
        // destroyed.
        countDownTimer?.cancel()
        super.onDestroy()
    }
}

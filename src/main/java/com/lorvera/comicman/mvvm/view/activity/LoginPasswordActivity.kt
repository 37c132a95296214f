/*
 * Runs a phone-number and password login screen. initData pads the layout for the status bar,
 * focuses the mobile field with the keyboard shown, logs a page-show event and builds two tappable
 * span texts. initView wires the text watchers and click listeners. Each watcher recomputes a
 * validity flag and calls updateLoginButton, which enables login only when both flags are true. A
 * login tap passes both field texts to the view model's u method and sets loginInProgress, which
 * blocks repeat taps until the callback q or a clears it. An EventMessage with code 103 closes the
 * screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ForgetPasswordSpan as f0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.PasswordLoginAgreementSpan as g0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.WebLinkSpan as h0
import org.greenrobot.eventbus.Subscribe
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityLoginPasswordBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.UserLoginViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 账号密码登录
 */
class LoginPasswordActivity : BaseActivity<ActivityLoginPasswordBinding>(), g2 {

    /**
     * Built on first access. It is given a weak reference to the base context, so it does not keep
     * the activity alive. This activity is set as its view and lifecycle owner before createModel
     * runs.
     */
    val viewModel: h2 by lazy {
        val baseModel = ViewModelProvider(this).get(UserLoginViewModelImpl::class.java)
        val owner: Any = this
        if (owner is Activity) {
            baseModel.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            baseModel.contextRef = WeakReference(owner.context)
        }
        baseModel.view = this
        baseModel.lifecycleOwner = this
        baseModel.model = baseModel.createModel()
        baseModel as UserLoginViewModelImpl
    }

    /**
     * The two watchers in initView keep these flags, and only updateLoginButton reads them. Both
     * start false, so editing one field can never enable login until the other field also passes.
     */
    var mobileValid = false
    var passwordValid = false
    /**
     * True from a login tap until q or a resets it.
     */
    var loginInProgress = false
    /**
     * Matches exactly eleven digits starting with 1. For example, "12345678901" matches, while
     * "1234567890" (ten digits) and "22345678901" do not.
     */
    val mobileRegex = "^1[0-9]{10}$"

    override val viewBinding: ActivityLoginPasswordBinding
        get() = binding as ActivityLoginPasswordBinding

    override fun createBinding() = ActivityLoginPasswordBinding.inflate(layoutInflater)

    override fun initData() {
        setStatusBarDark(true)

        // 为状态栏留出高度
        viewBinding.fl.setPadding(0, run {
            // Reads the platform's status bar height resource by name. If the lookup finds
            // nothing, the top padding becomes -1.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        }, 0, 0)

        // 获取焦点
        viewBinding.etMobile.apply {
            isFocusable = true
            isFocusableInTouchMode = true

            // Focus is requested before showSoftInput because the keyboard attaches to the focused
            // view.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            requestFocus()
            imm.showSoftInput(this, 0)
        }
        
        //设置埋点
        val eventParams = mutableMapOf("pageLoginShow" to "phoneLogin")
        // The map is wrapped in a JSONObject and sent under the event name PageShow with one key,
        // pageLoginShow.
        val eventJson = JSONObject(eventParams as Map<*, *>)
        JsonHelper.toJson(eventJson)
        AppLog.onEventV3("PageShow", eventJson)

        // 设置用户协议跳转
        viewBinding.tvProtocol.highlightColor =
            ContextCompat.getColor(this, com.bytedance.sdk.djx.djxsdk_core.R.color.transparent)

        // 设置用户协议相关
        val userAgreementText = getString(2131689899)
        // The decoded text must be at least 16 characters long. The spans below reach offset 16,
        // and setSpan throws IndexOutOfBoundsException on a shorter string.
        val spannableString = SpannableString(
            if (userAgreementText != null) StringCodec.decodeWithSalt(
                userAgreementText,
                "lf"
            ) else ""
        )

        // Ends are exclusive, so 7 to 11 covers characters 7 through 10 and 12 to 16 covers 12
        // through 15. The character at index 11 gets no span. Each range gets a tap span plus a
        // colour span over the same range.
        spannableString.setSpan(g0(this), 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(
            h0(this),
            12,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The colour spans reuse the exact ranges of the tap spans, so the tappable parts and the
        // coloured parts stay identical.
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, 2131034213)),
            7,
            11,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, 2131034213)),
            12,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is what routes touches on the text to its clickable spans. The
        // transparent highlight colour set above keeps a press from painting a background.
        viewBinding.tvProtocol.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvProtocol.text = spannableString

        // 设置忘记密码跳转
        viewBinding.tvForget.highlightColor =
            ContextCompat.getColor(this, com.bytedance.sdk.djx.djxsdk_core.R.color.transparent)

        val forgetPasswordSource = getString(2131689900)
        val forgetPasswordText = if (forgetPasswordSource != null) {
            StringCodec.decodeWithSalt(forgetPasswordSource, "lf")
        } else ""
        val forgetPasswordString = SpannableString(forgetPasswordText)

        // Unlike the agreement text, this spans the whole string, so it works at any length,
        // including empty.
        forgetPasswordString.setSpan(
            f0(this),
            0,
            forgetPasswordString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        forgetPasswordString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(activity, 2131034229)),
            0,
            forgetPasswordString.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        viewBinding.tvForget.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.tvForget.text = forgetPasswordString
    }

    override fun initView() {
        viewBinding.ivBack.setOnClickListener(this)

        viewBinding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                // Rechecked on every edit. The clear icon shows whenever any text is present, even
                // if that text is invalid.
                mobileValid = text.matches(mobileRegex.toRegex())

                if (text.isNotEmpty()) {
                    viewBinding.ivMobileClear.visibility = View.VISIBLE
                } else {
                    viewBinding.ivMobileClear.visibility = View.GONE
                }

                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        viewBinding.etPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Valid from six characters up, with no upper limit or character rule. For
                // example, "abc123" passes and "abc12" does not.
                passwordValid = s.toString().length >= 6

                if (s.toString().isNotEmpty()) {
                    viewBinding.ivPasswordClear.visibility = View.VISIBLE
                } else {
                    viewBinding.ivPasswordClear.visibility = View.GONE
                }

                updateLoginButton()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        viewBinding.ivMobileClear.setOnClickListener(this)
        viewBinding.ivPasswordClear.setOnClickListener(this)
        viewBinding.tvLogin.setOnClickListener(this)
    }

    /**
     * Background, text colour and enabled state change together, so the look always matches
     * whether the button can be tapped.
     */
    private fun updateLoginButton() {
        if (mobileValid && passwordValid) {
            viewBinding.tvLogin.setBackgroundResource(2131165294)
            viewBinding.tvLogin.setTextColor(ContextCompat.getColor(activity, com.kwad.sdk.R.color.white))
            viewBinding.tvLogin.isEnabled = true
        } else {
            viewBinding.tvLogin.setBackgroundResource(2131165307)
            viewBinding.tvLogin.setTextColor(ContextCompat.getColor(activity, 2131034797))
            viewBinding.tvLogin.isEnabled = false
        }
    }

    /**
     * Handles the four views that initView registered with this listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            // Clearing the field fires its watcher, which resets the flag, hides the clear icon
            // and disables login.
            R.id.iv_mobile_clear -> viewBinding.etMobile.setText("")
            R.id.iv_password_clear -> viewBinding.etPassword.setText("")
            R.id.tv_login -> {
                // Ignores further taps while a request is pending. The flag is set after u
                // returns.
                if (!loginInProgress) {
                    viewModel.u(
                        viewBinding.etMobile.text.toString(),
                        viewBinding.etPassword.text.toString()
                    )
                    loginInProgress = true
                }
            }
        }
    }

    /**
     * Clears the in-progress flag. If the code is not 200 or data is null, bean.msg is shown as a
     * toast. A successful result leaves the screen open here.
     */
    override fun q(bean: Bean<UserInfo>) {
        loginInProgress = false
        if (bean.code != 200 || bean.data == null) {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    /**
     * Delivered on the main thread. Only code 103 is handled, and it closes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        if (event.code == 103) {
            finish()
        }
    }

    /**
     * The failure path also clears the flag, so the user can tap login again. The exception
     * message is shown as a toast.
     */
    override fun a(e: Throwable) {
        loginInProgress = false
        ToastHelper.showGlobalSuccessToast(e.message)
    }
}

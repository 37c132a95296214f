/*
 * Lets the user type a new password and submit it through a view model, then reacts to the result.
 * The lazily built view model gets a weak context, this activity as lifecycle owner and view, and
 * then its model, so it is set up on first use. A text watcher keeps passwordValid in step with
 * the input and enables the finish button only for inputs of six or more characters. The result
 * comes back through I: code 200 shows a toast, posts an event and closes the screen, and any
 * other code shows the returned message.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.sdk.commonsdk.biz.proguard.f6.r2
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivitySafeSetPasswordBinding
import com.lorvera.comicman.mvvm.viewmode.UserSafeSetPasswordViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

import java.lang.ref.WeakReference

class SafeSetPasswordActivity :
    BaseActivity<ActivitySafeSetPasswordBinding>(), r2 {

    /**
     * Built on first access, which happens on the first tap of the finish button; createModel runs
     * after the context, lifecycle owner and view are set, so they are already in place when the
     * model is made.
     */
    val viewModel: UserSafeSetPasswordViewModelImpl by lazy {
        val vm = ViewModelProvider(this).get(UserSafeSetPasswordViewModelImpl::class.java)
        // Bind the view model to this screen
        val owner: Any = this
        // The context is held through a WeakReference so the view model does not keep this
        // screen's context alive after it is destroyed.
        if (owner is Activity) {
            vm.contextRef = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            vm.contextRef = WeakReference(owner.context)
        }
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createModel()
        vm
    }

    /**
     * Written only by the text watcher below, true when the current input has at least six
     * characters.
     */
    var passwordValid: Boolean = false

    override fun initView() {
        binding.ivBack.setOnClickListener(this)

        binding.etPassword.addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable) {
                    val str = s.toString()
                    // For example, "abc12" (5 characters) gives false and disables the button,
                    // while "abc123" (6) gives true and enables it.
                    passwordValid = str.length >= 6
                    // The clear icon follows emptiness, not validity, so it also shows for input
                    // that is too short.
                    if (str.isNotEmpty()) {
                        binding.ivPasswordClear.visibility = View.VISIBLE
                    } else {
                        binding.ivPasswordClear.visibility = View.GONE
                    }
                    if (passwordValid) {
                        binding.tvFinish.setBackgroundResource(R.drawable.button_background)
                        binding.tvFinish.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                com.kwad.sdk.R.color.white
                            )
                        )
                        binding.tvFinish.isEnabled = true
                    } else {
                        binding.tvFinish.setBackgroundResource(R.drawable.button_background_dis)
                        binding.tvFinish.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.th8
                            )
                        )
                        binding.tvFinish.isEnabled = false
                    }
                }

            }
        )

        binding.ivPasswordClear.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)
    }

    override fun initData() {
        // Push the content below the status bar
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the dimen is absent, which selects the -1 top padding.
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        // Focus is requested before showSoftInput, so the keyboard opens on this field as soon as
        // the screen appears.
        binding.etPassword.isFocusable = true
        binding.etPassword.isFocusableInTouchMode = true
        (binding.etPassword.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                ).apply {
            binding.etPassword.requestFocus()
            this.showSoftInput(binding.etPassword, 0)
        }
    }

    override fun createBinding(): ActivitySafeSetPasswordBinding {
        return ActivitySafeSetPasswordBinding.inflate(
            layoutInflater
        )
    }

    /**
     * Errors are dropped here, so a failed request shows nothing and the screen stays open.
     */
    override fun a(e: Throwable) {}

    override fun I(bean: Bean<Any>) {
        // Only code 200 counts as success; the screen finishes after the toast and event.
        if (bean.code == 200) {
            val message: String? = getString(R.string.kdyon)
            ToastHelper.showSuccessToast(
                activity,
                if (message != null) StringCodec.decodeWithSalt(message, "lf") else ""
            )
            EventBus.getDefault().post(
                com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(
                    116,
                    null
                )
            )
            finish()
        } else {
            // Any other code shows the message from the Bean in the same toast style.
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_finish -> {
                // Sends the raw text; the button is only enabled while the text has six or more
                // characters.
                viewModel.setPassword(binding.etPassword.text.toString())
            }

            R.id.iv_back -> {
                finish()
            }

            R.id.iv_password_clear -> {
                // Clearing the text fires afterTextChanged, which hides this icon and disables the
                // finish button again.
                binding.etPassword.setText("")
            }
        }
    }
}

/*
 * Screen for entering a four-character code. The input field's text listener switches the Next
 * button's background, text color and enabled state, and tapping Next sends the text to a view
 * model that is built lazily on first use. k0 handles a Bean<Int> result: on data 1 it posts
 * EventBus events with codes 132 and 135, and on data 2 it shows a toast. The override a shows a
 * toast for a Throwable, and onEvent finishes the screen for any code-135 event, which is the code
 * k0 posts on success.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z1
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityPrivacyCloseBinding
import com.lorvera.comicman.mvvm.viewmode.PrivacyModeViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode

class PrivacyCloseActivity :
    BaseActivity<ActivityPrivacyCloseBinding>(),
    y1 {

    /**
     * True only while the input holds exactly 4 characters. It is rewritten on every text change.
     */
    var codeComplete: Boolean = false
    /**
     * The lazy block runs on first access, which in this class is the first Next tap. It sets
     * contextRef, lifecycleOwner and view, and assigns the repository last, all before t0 is
     * called.
     */
    private val viewModel: z1 by lazy {
        val model = ViewModelProvider(this).get(PrivacyModeViewModelImpl::class.java)
        // Attach the view model to this screen
        if (this is Activity) {
            model.contextRef = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            model.contextRef = WeakReference(((this as Any) as Fragment).context)
        }
        model.lifecycleOwner = this
        model.view = this
        model.repository = model.createRepository()
        model
    }

    override fun createBinding(): ActivityPrivacyCloseBinding {
        return ActivityPrivacyCloseBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.et.setOnTextChangeListener { text ->
            codeComplete = text.length == 4
            if (codeComplete) {
                binding.tvNext.setBackgroundResource(
                    R.drawable.btn_safe_close_finished2x
                )
                binding.tvNext.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        com.kwad.sdk.R.color.white
                    )
                )
                binding.tvNext.isEnabled = true
            } else {
                binding.tvNext.setBackgroundResource(
                    R.drawable.btn_safe_close2x
                )
                binding.tvNext.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.default_title_color
                    )
                )
                binding.tvNext.isEnabled = false
            }
        }
        binding.tvNext.setOnClickListener(this)
    }

    override fun k0(bean: Bean<Int>) {
        // Any result whose code is not 200 is ignored, and data values other than 1 and 2 fall
        // through the when and do nothing.
        if (bean.code != 200) return
        when (bean.data) {
            1 -> {
                // Both events go through the default EventBus. The second one, with code 135, is
                // the code onEvent in this class answers by finishing.
                val eventMessage = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(132, true)
                EventBus.getDefault().post(eventMessage)
                val eventMessageFinish = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(135, 0)
                EventBus.getDefault().post(eventMessageFinish)
            }

            2 -> {
                val codeError: String? = getString(R.string.code_error2x)
                // If the string is null, the toast shows an empty message. Otherwise the resource
                // text is first passed through decodeWithSalt with the salt "lf".
                ToastHelper.showGlobalSuccessToast(if (codeError != null) StringCodec.decodeWithSalt(codeError, "lf") else "")
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                this@PrivacyCloseActivity.finish()
            }

            R.id.tv_next -> {
                // Passes 0 and the field's current text to the view model's t0.
                viewModel.t0(0, binding.et.text)
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        // Events with any other code are ignored here.
        if (event.code == 135) {
            finish()
        }
    }

    override fun a(e: Throwable) {
        // Tell the user the request did not go through
        ToastHelper.showInfoToast(activity, e.message)
    }

    override fun initData() {
        // Push the title bar below the status bar
        val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        // As with any getIdentifier lookup, an id of 0 means the dimen was not found, so the id is
        // checked before reading its size.
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        // Makes the code field focusable, focuses it and asks the input method to show the
        // keyboard, so typing can start without a tap. The flag 0 passed to showSoftInput is the
        // plain request with no extra options.
        binding.et.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            requestFocus()
            inputManager.showSoftInput(this, 0)
        }
    }


}

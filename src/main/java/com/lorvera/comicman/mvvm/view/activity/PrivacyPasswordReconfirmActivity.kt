/*
 * Runs the confirm step of setting a privacy password: the user re-enters a four-character code,
 * and it is compared with the password passed in the launching intent. initView enables and
 * restyles the confirm button only at four characters. initData makes room for the status bar,
 * opens the keyboard and reads the original password. A match hands the password to the lazily
 * built view model, and the result comes back through k0. k0 posts two bus events, and onEvent
 * here receives the second one and closes the screen.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z1
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityPrivacyPasswordReconfirmBinding
import com.lorvera.comicman.mvvm.viewmode.PrivacyModeViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import org.greenrobot.eventbus.ThreadMode
import java.lang.ref.WeakReference

class PrivacyPasswordReconfirmActivity :
    BaseActivity<ActivityPrivacyPasswordReconfirmBinding>(),
    y1 {

    //原始密码
    private var originalPassword: String? = null

    //验证码密码是否已经输入
    private var isPasswordComplete = false


    /**
     * Built on first access: the view model gets a weak context reference, this activity as
     * lifecycle owner and view, and a freshly created model before it is returned.
     */
    private val viewModel: z1? by lazy {
        val vm = ViewModelProvider(this).get(PrivacyModeViewModelImpl::class.java)
        // bind the view model to this screen
        if (this is Activity) {
            vm.contextReference = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            vm.contextReference = WeakReference((this as Any as Fragment).context)
        }
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createModel()
        vm
    }

    override fun createBinding(): ActivityPrivacyPasswordReconfirmBinding =
        ActivityPrivacyPasswordReconfirmBinding.inflate(layoutInflater)

    override fun initView() {
        binding.iv.setOnClickListener(this)

        binding.et.apply {
            setOnTextChangeListener {
                // Only an exact length of four enables the button; for example, three characters
                // restore the white, disabled style.
                isPasswordComplete = it.length == 4
                if (isPasswordComplete) {
                    binding.tv.setBackgroundResource(R.drawable.shape_join_open_div_ff62b1 )
                    binding.tv.setTextColor(ContextCompat.getColor(activity, R.color.white))
                    binding.tv.isEnabled = true
                } else {
                    binding.tv.setBackgroundResource(R.drawable.shape_join_open_div_ffffff)
                    binding.tv.setTextColor(ContextCompat.getColor(activity, R.color.color_b4b4c1))
                    binding.tv.isEnabled = false
                }
            }
            binding.tv.setOnClickListener(this@PrivacyPasswordReconfirmActivity )
        }
    }

    override fun initData() {
        //使应用界面显示到状态栏
        val context = activity
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // The top padding is the system status bar height, looked up by resource name, so the
        // content sits below the bar while the screen draws under it.
        binding.fl.setPadding(0, if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else -1, 0, 0)
        setStatusBarDark(true)

        binding.et.apply {
            //打开软键盘
            isFocusable = true
            isFocusableInTouchMode = true
            var manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Focus is requested before showSoftInput, because the keyboard is shown for the
            // focused view.
            requestFocus()
            manager.showSoftInput(this, 0)

        }


        // This stays null if the intent has no extras or no "password" key, and then every confirm
        // attempt shows the error toast.
        intent.extras?.let { originalPassword = it.getString("password") }
    }


    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv -> finish()
            R.id.tv -> {
                // Both the null check and the equality must pass; on a match, the stored password
                // is passed to the view model with the argument 1.
                if (originalPassword != null && originalPassword == binding.et.text) viewModel?.t0(1, originalPassword.toString())
                else {
                    val message = getString(R.string.password_error)
                    // The error text from resources is decoded with a salt before it is shown.
                    ToastHelper.showGlobalSuccessToast(if (message != null) StringCodec.decodeWithSalt(message, "lf") else "")
                }
            }
        }
    }


    /**
     * Received errors are ignored, so the screen stays open.
     */
    override fun a(e: Throwable) {

    }

    override fun k0(bean: Bean<Int>) {
        // Only a code of 200 with data exactly 1 counts as success; any other result posts nothing
        // and the screen stays open.
        if (bean.code == 200 && bean.data != null && bean.data == 1) {
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(132, true))
            // Event 135 is also handled by onEvent below, so posting it closes this screen as well
            // as notifying other subscribers.
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(135, 1))
        }
    }

    /**
     * Delivered on the main thread, so finish runs on the UI thread; it only fires while this
     * activity is registered with the default bus.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            135 ->{
                finish()
            }
        }
    }


}

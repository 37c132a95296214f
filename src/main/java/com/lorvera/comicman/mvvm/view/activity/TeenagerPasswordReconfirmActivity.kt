/*
 * Second step of setting a teenager-mode password. initData reads the first entry from the intent
 * extra "password" and opens the keyboard on the input. The text listener enables the confirm
 * button only while the input holds exactly four characters. On confirm, a match writes the
 * password and an enabled flag into two private SharedPreferences files and posts an EventBus
 * message with code 124, which onEvent turns into finish(). A mismatch shows a toast built from a
 * decoded string resource.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityTeenagerPasswordReconfirmBinding
import com.melvitix.tools.base.BaseActivity

import org.greenrobot.eventbus.ThreadMode

/**
 * 青少年模式再次确认密码页面
 */
class TeenagerPasswordReconfirmActivity : BaseActivity<ActivityTeenagerPasswordReconfirmBinding>() {
    /**
     * Stays null until initData finds the extra; while null, the confirm branch always takes the
     * mismatch path.
     */
    var password: String? = null
    /**
     * True only for input of exactly four characters, for example "123" gives false and "1234"
     * gives true.
     */
    var codeComplete = false
    override fun createBinding(): ActivityTeenagerPasswordReconfirmBinding {
        return ActivityTeenagerPasswordReconfirmBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.iv.setOnClickListener(this)
        // Runs on every change, so deleting a character after reaching four disables the button
        // again.
        binding.et.setOnTextChangeListener { s: String ->
            codeComplete = s.length == 4
            if (codeComplete) {
                binding.tv.setBackgroundResource(2131165294)
                binding.tv.isEnabled = true
            } else {
                binding.tv.setBackgroundResource(2131165295)
                binding.tv.isEnabled = false
            }
        }
        binding.tv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv -> {
                finish() //返回
            }
            R.id.tv -> {
                // Compares against the current input text, so a button enabled by four characters
                // still fails if they differ from the first entry.
                if (password != null && password == binding.et.text.toString()) {
                    //青少年密码保存的SharedPreferences文件
                    val spPassword = activity.getSharedPreferences("teenagerPassword", Context.MODE_PRIVATE)
                    spPassword.edit()
                        .putString("teenagerPassword", password)
                        .apply() //保存密码

                    //青少年模式状态保存的SharedPreferences文件
                    val spStatus = activity.getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE)
                    spStatus.edit()
                        .putBoolean("teenagerStatus", true)
                        .apply() //保存状态，true为开启状态

                    //发送事件 124，收到后关闭页面
                    val teenagerMessage = EventMessage<Any>(124, true)
                    // Posted to the default bus; onEvent below reacts to this code.
                    EventBus.getDefault().post(teenagerMessage)
                } else {
                    val string = getString(R.string.tip_13)
                    // The resource text is passed through decodeWithSalt with "lf" before display.
                    ToastHelper.showGlobalSuccessToast(if (string != null) StringCodec.decodeWithSalt(string, "lf") else "")
                }
            }
        }
    }

    /**
     * MAIN delivery means finish() runs on the UI thread whatever thread posted the event.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            124 -> {
                finish()
            }
        }
    }

    override fun initData() {
        //背景状态栏穿透显示
        val resourceId = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getResourceId(
            binding.fl, "binding.fl", activity, "context", binding.fl, "view",
            activity, "context", "status_bar_height", "dimen", "android"
        )
        // Stays -1 when the lookup gives no id above zero, and that value then reaches setPadding.
        var statusBarHeight = -1
        if (resourceId > 0) {
            statusBarHeight = activity.resources.getDimensionPixelSize(resourceId)
        }
        // Top padding equal to the status bar height keeps content below the bar the background
        // extends under.
        binding.fl.setPadding(0, statusBarHeight, 0, 0)
        //设置当前页面的状态栏为深色
        setStatusBarDark(true)

        //对输入框请求获取焦点并弹出键盘
        val vcv = binding.et
        // Both flags are set before requestFocus so the view can take focus in touch mode.
        vcv.isFocusable = true
        vcv.isFocusableInTouchMode = true
        val imm =
            vcv.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        vcv.requestFocus()
        // Flags 0 asks for the keyboard with no extra show options.
        imm.showSoftInput(vcv, 0)

        //获取第一次输入的密码
        val intent = intent
        val bundle = intent.extras
        // extras is null when the activity starts without a bundle, leaving password null.
        if (bundle != null) {
            password = bundle.getString("password")
        }
    }
}

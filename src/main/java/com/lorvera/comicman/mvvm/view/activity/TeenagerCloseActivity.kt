/*
 * Lets the user turn teenager mode off by typing the 4-character password stored earlier. initView
 * enables the confirm button only while exactly four characters are entered. initData pads the
 * layout for the status bar, focuses the input with the keyboard shown, and loads the stored
 * password. On a matching click, the screen clears the password store, writes false to the status
 * flag and posts code 124; onEvent finishes the screen when that code arrives.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityTeenagerCloseBinding
import com.melvitix.tools.base.BaseActivity

import org.greenrobot.eventbus.ThreadMode

class TeenagerCloseActivity : BaseActivity<ActivityTeenagerCloseBinding>() {

    var passwordFilled = false

    /**
     * Read once in initData, so a password stored while this screen is open is not seen here.
     */
    var savedPassword: String? = null

    override fun createBinding(): ActivityTeenagerCloseBinding {
        return ActivityTeenagerCloseBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.back.setOnClickListener(this)
        binding.et.setOnTextChangeListener {
            // Only the length is checked: three characters switch to the off background and
            // disable the button, and four enable it.
            passwordFilled = (it.length == 4)
            if (passwordFilled) {
                binding.tv.setBackgroundResource(R.drawable.icon_teenager_login_btn_on)
                binding.tv.isEnabled = true
            } else {
                binding.tv.setBackgroundResource(R.drawable.icon_teenager_login_btn_off)
                binding.tv.isEnabled = false
            }
        }
        binding.tv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.tv -> {
                // The input is only compared with the stored value. On a match nothing here calls
                // finish, so closing relies on onEvent receiving the posted code 124.
                if (savedPassword == binding.et.text.toString()) {
                    // clear() drops every key in the 'teenagerPassword' file, not only the
                    // password entry.
                    activity.getSharedPreferences("teenagerPassword", Context.MODE_PRIVATE).edit().clear().apply()
                    activity.getSharedPreferences("teenagerStatus", Context.MODE_PRIVATE).edit()
                        .putBoolean("teenagerStatus", false).apply()
                    // 124: teenager mode status changed
                    EventBus.getDefault().post(EventMessage(
                        124,
                        false
                    ))
                } else {
                    ToastHelper.showGlobalSuccessToast("密码错误")
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            124 -> finish()
        }
    }

    override fun initData() {
        val fl: View = binding.fl
        // A result of 0 means the platform dimen was not found.
        val id = activity.resources.getIdentifier("status_bar_height","dimen","android")
        fl.setPadding(0,if (id > 0) activity.resources.getDimensionPixelSize(id) else -1,0,0)
        setStatusBarDark(true)
        val v2 = binding.et
        v2.isFocusable = true
        v2.isFocusableInTouchMode = true
        (v2.context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).also {
            v2.requestFocus()
            it.showSoftInput(v2, 0)
        }

        savedPassword = activity.getSharedPreferences("teenagerPassword", Context.MODE_PRIVATE).getString("teenagerPassword","")
    }
}

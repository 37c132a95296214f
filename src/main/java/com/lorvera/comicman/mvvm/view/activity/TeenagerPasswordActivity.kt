/*
 * Runs the first step of setting a teenager-mode password: the user types four characters and the
 * button opens TeenagerPasswordReconfirmActivity with them under the "password" key. Nothing is
 * stored here, and the value travels only in the launch Bundle. The layout gets the same
 * status-bar padding, keyboard focus and 4-character gating as the close screen. onEvent finishes
 * this screen on code 124, so it does not stay behind once the mode changes.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import org.greenrobot.eventbus.Subscribe
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityTeenagerPasswordBinding
import com.melvitix.tools.base.BaseActivity

import org.greenrobot.eventbus.ThreadMode

class TeenagerPasswordActivity : BaseActivity<ActivityTeenagerPasswordBinding>() {

    var passwordFilled = false

    override fun createBinding(): ActivityTeenagerPasswordBinding {
        return ActivityTeenagerPasswordBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.back.setOnClickListener(this)
        binding.et.setOnTextChangeListener {
            // With fewer than four characters, the button goes back to the next-step background
            // and is disabled, so an incomplete password cannot be forwarded.
            passwordFilled = (it.length == 4)
            if (passwordFilled) {
                binding.tv.setBackgroundResource(R.drawable.icon_teenager_login_btn_on)
                binding.tv.isEnabled = true
            } else {
                binding.tv.setBackgroundResource(R.drawable.icon_teenager_password_next_btn)
                binding.tv.isEnabled = false
            }
        }
        binding.tv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> finish()
            R.id.tv -> {
                // This screen stays open under the reconfirm screen, so the back button there
                // returns here with the typed text still in place.
                ActivityStack.startActivity(
                    TeenagerPasswordReconfirmActivity::class.java,
                    Bundle().apply {
                        // The text is read at click time, so it reflects exactly what was in the
                        // field when the enabled button was pressed.
                        putString("password", binding.et.text.toString())
                    })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            // 124: teenager mode status changed
            124 -> finish()
        }
    }

    override fun initData() {
        val fl: View = binding.fl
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
    }
}

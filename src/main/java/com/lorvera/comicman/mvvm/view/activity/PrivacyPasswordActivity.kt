/*
 * Collects a four-character password and hands it to PrivacyPasswordReconfirmActivity. The
 * text-change listener keeps passwordComplete and the next button's look and enabled state in
 * step, so the button responds only when exactly four characters are entered. initData focuses the
 * input and asks the input method to show the keyboard. An EventBus event with code 135 closes the
 * page.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import org.greenrobot.eventbus.Subscribe
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityPrivacyPasswordBinding
import com.melvitix.tools.base.BaseActivity

import org.greenrobot.eventbus.ThreadMode

// 隐私模式 - 设置密码
class PrivacyPasswordActivity :
    BaseActivity<ActivityPrivacyPasswordBinding>() {
    /**
     * Recomputed on every text change; it is true only for a length of exactly 4.
     */
    var passwordComplete: Boolean = false

    override fun createBinding(): ActivityPrivacyPasswordBinding =
        ActivityPrivacyPasswordBinding.inflate(layoutInflater)

    override fun initView() {
        viewBinding.ivBack.setOnClickListener(this)
        viewBinding.et.setOnTextChangeListener {
            // For example, 3 or 5 characters both give false and grey out the button.
            passwordComplete = it.length == 4
            if(passwordComplete){
                viewBinding.tv.setBackgroundResource(R.drawable.bg_bt_70_e3711d)
                viewBinding.tv.setTextColor(ContextCompat.getColor(activity, R.color.white))
                // A disabled view does not deliver clicks, so onClick only sees tv once the length
                // is 4.
                viewBinding.tv.isEnabled = true
            }else{
                viewBinding.tv.setBackgroundResource(R.drawable.bg_bt_70_eeeeee)
                viewBinding.tv.setTextColor(ContextCompat.getColor(activity, R.color.text_9C))
                viewBinding.tv.isEnabled = false
            }
        }
        viewBinding.tv.setOnClickListener(this)
    }

    override fun initData() {
        viewBinding.fl.apply {
            // 顶部留出状态栏高度
            val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            setPadding(0, if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1, 0, 0)
        }
        setStatusBarDark(true)

        viewBinding.et.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            // Focus is requested before showSoftInput, since the keyboard is shown for the view
            // that holds focus.
            requestFocus()
            imm.showSoftInput(this, 0)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> {
                finish()
            }

            // 下一步
            R.id.tv -> {
                // 再次确认页，密码
                ActivityStack.startActivity(PrivacyPasswordReconfirmActivity::class.java, Bundle().apply {
                    // The entered text is passed raw under the key "password"; this page keeps
                    // only the completeness flag.
                    putString("password", viewBinding.et.text)
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            135 -> {
                // Code 135 closes this page whatever its data, unlike PrivacyModeActivity, which
                // checks for data 1.
                finish()
            }
        }
    }

}

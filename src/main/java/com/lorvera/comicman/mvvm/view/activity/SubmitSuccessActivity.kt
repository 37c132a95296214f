/*
 * Confirmation screen with no data of its own. initData pads the title bar down by the status bar
 * height and sets dark status bar icons. initView routes both buttons to onClick, and either one
 * closes the activity.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivitySubmitSuccessBinding
import com.melvitix.tools.base.BaseActivity

/**
 * 提交成功: shown after a refund request went through (ReimburseActivity); back closes it.
 */
class SubmitSuccessActivity : BaseActivity<ActivitySubmitSuccessBinding>() {
    override fun createBinding(): ActivitySubmitSuccessBinding = ActivitySubmitSuccessBinding.inflate(layoutInflater)

    override fun initData() {
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else -1, 0, 0)
        setStatusBarDark(true)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvFinish.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both buttons only finish, and no result is set for the caller.
            R.id.iv_back, R.id.tv_finish -> finish()
        }
    }
}

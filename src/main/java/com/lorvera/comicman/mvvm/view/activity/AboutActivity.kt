/*
 * Shows the app's name and installed version on a page whose only action, the back arrow, closes
 * it. createBinding inflates the layout, initView sets the click listener, and initData fills in
 * the texts.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityAboutBinding
import com.melvitix.tools.base.BaseActivity

/**
 * 关于我们: the app's name and version, opened from the settings page.
 */
class AboutActivity : BaseActivity<ActivityAboutBinding>() {

    override fun createBinding(): ActivityAboutBinding {
        return ActivityAboutBinding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun initData() {
        // Push the title bar below the status bar
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(
            0,
            if (statusBarHeightId > 0) resources.getDimensionPixelSize(statusBarHeightId) else -1,
            0,
            0
        )
        setStatusBarDark(true)
        binding.tvName.text = getString(R.string.app_name)
        // A null versionName becomes an empty string, so the label then reads just "V"; for
        // example, "2.1" is shown as "V2.1".
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        binding.tvVersion.text = "V$versionName"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
        }
    }
}

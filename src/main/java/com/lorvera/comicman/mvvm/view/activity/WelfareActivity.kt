/*
 * Runs the welfare screen: the back icon finishes the activity, and setup hides the fl view, calls
 * setStatusBarDark(true), adds a dark-mode WelfareFragment into fragment_container and starts a
 * full-screen video load. Activity results with the three listed request codes are passed to
 * Tencent with the app's login callback before the base class handles them.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Intent
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.h
import com.lorvera.comicman.R
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivityWelfareBinding
import com.lorvera.comicman.mvvm.view.fragment.WelfareFragment
import com.melvitix.tools.base.BaseActivity
import com.tencent.tauth.Tencent

/**
 * 福利页面
 */
class WelfareActivity : BaseActivity<ActivityWelfareBinding>() {
    override fun createBinding(): ActivityWelfareBinding = ActivityWelfareBinding.inflate(layoutInflater)

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun initData() {
        binding.fl.visibility = View.GONE
        setStatusBarDark(true)
        val fragment = WelfareFragment()
        // isDarkMode is set before the transaction is committed, so the fragment already has it
        // when it is added.
        fragment.isDarkMode = true
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commit()
        com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader.loadFullScreenVideo(activity)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11101 ||
            requestCode == 10103 ||
            requestCode == 10104
        ) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}

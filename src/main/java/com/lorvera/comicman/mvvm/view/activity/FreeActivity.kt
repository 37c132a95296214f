package com.lorvera.comicman.mvvm.view.activity

import android.view.View

import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityFreeBinding
import com.lorvera.comicman.mvvm.view.fragment.HomeFreeFragment
import com.melvitix.tools.base.BaseActivity

class FreeActivity : BaseActivity<ActivityFreeBinding>() {

    override fun createBinding(): ActivityFreeBinding = ActivityFreeBinding.inflate(layoutInflater)

    override fun onClick(v: View) {

    }

    override fun initView() {
        binding.flContent.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        with(binding) {
            val resourceId =
                activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight =
                if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else -1
            binding.fl.setPadding(
                0,
                statusBarHeight,
                0,
                0
            )
        }
        val fragment = HomeFreeFragment()
        fragment.headerHidden = true
        supportFragmentManager.beginTransaction().let {
            val t = it.add(R.id.fl_content, fragment)
            t.commit()
        }
        AdLoader.loadFullScreenVideo(activity)
    }

}

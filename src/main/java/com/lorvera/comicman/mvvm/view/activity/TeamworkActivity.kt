package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityTeamworkBinding
import com.melvitix.tools.base.BaseActivity

/**
 * 商务合作: the cooperation page the "mine" tab opens; it says how to reach the team, and its
 * button opens the online service chat. Back closes it.
 */
class TeamworkActivity : BaseActivity<ActivityTeamworkBinding>() {
    override fun createBinding(): ActivityTeamworkBinding = ActivityTeamworkBinding.inflate(layoutInflater)

    override fun initData() {
        val statusBarId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.fl.setPadding(0, if (statusBarId > 0) activity.resources.getDimensionPixelSize(statusBarId) else -1, 0, 0)
        setStatusBarDark(true)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvContact.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back -> finish()
            R.id.tv_contact -> ActivityStack.startActivity(ServiceChatActivity::class.java)
        }
    }
}

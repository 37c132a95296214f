/*
 * Shows the VIP home screen: the base class inflates the layout through createBinding, and
 * initData places a HomeVipFragment inside it, which holds all screen behavior.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View

import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityHomeVipBinding
import com.lorvera.comicman.mvvm.view.fragment.HomeVipFragment
import com.melvitix.tools.base.BaseActivity

class HomeVipActivity:
    BaseActivity<ActivityHomeVipBinding>() {
    override fun initView() = Unit
    override fun onClick(v: View) = Unit
    override fun createBinding(): ActivityHomeVipBinding {
        return ActivityHomeVipBinding.inflate(layoutInflater)

    }

    override fun initData() {
        val fragment = HomeVipFragment()
        // The transaction is committed asynchronously, so the fragment appears in frameLayout
        // after this method returns.
        supportFragmentManager.beginTransaction().add(R.id.frameLayout,fragment).commit()
    }

}

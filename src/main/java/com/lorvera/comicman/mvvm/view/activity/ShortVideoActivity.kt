/*
 * Hosts one ShortVideoFragment in the ViewPager vp, with a single title, and calls the fragment's
 * loadDrawWidget each time the activity restarts after being stopped. The fragment is created
 * lazily, so initData and onRestart both use the same instance.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import androidx.fragment.app.Fragment
import com.lorvera.comicman.databinding.ActivityShortVideoBinding
import com.lorvera.comicman.mvvm.view.fragment.ShortVideoFragment
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseFragmentPagerAdapter

class ShortVideoActivity : BaseActivity<ActivityShortVideoBinding>() {

    private val titles = arrayListOf("短剧")

    private val fragment by lazy { ShortVideoFragment() }

    private var fragments = mutableListOf<Fragment>()

    override fun onRestart() {
        super.onRestart()
        fragment.loadDrawWidget()
    }
    override fun initData() {
        // titles and fragments line up by index: the one title here belongs to this one fragment.
        fragments.add(fragment)
        binding.apply {
            val fragmentManager = BaseFragmentPagerAdapter(
                supportFragmentManager, titles.toTypedArray<String>(), fragments)
            vp.let {
                it.adapter=fragmentManager
            }
        }
    }

    override fun initView() {
    }

    override fun onClick(v: View?) {
    }

    override fun createBinding(): ActivityShortVideoBinding = ActivityShortVideoBinding.inflate(layoutInflater)
}

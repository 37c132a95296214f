package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.View
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityCategoryBinding
import com.lorvera.comicman.mvvm.view.fragment.HomeCategoryFragment
import com.melvitix.tools.base.BaseActivity

/**
 * The host of HomeCategoryFragment: opened from the home category icon and from the footer of a
 * recommend section, which names its tab in the "type" extra ("hot" or "tanbi"). This page has its
 * own title bar, so the fragment hides its header and loads its data as soon as it is set up.
 */
class CategoryActivity : BaseActivity<ActivityCategoryBinding>() {

    override fun createBinding(): ActivityCategoryBinding = ActivityCategoryBinding.inflate(layoutInflater)

    override fun onClick(v: View) {
        if (v.id == R.id.iv_back) finish()
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
    }

    override fun initData() {
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else -1
        binding.fl.setPadding(0, statusBarHeight, 0, 0)
        val fragment = HomeCategoryFragment()
        fragment.statusBarHidden = true
        fragment.arguments = Bundle().apply { putString("type", intent.getStringExtra("type")) }
        supportFragmentManager.beginTransaction().add(R.id.fl_content, fragment).commit()
    }
}

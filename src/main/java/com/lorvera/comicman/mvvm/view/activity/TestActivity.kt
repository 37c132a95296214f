/*
 * Placeholder activity that only inflates ActivityTestBinding as its layout; its view setup, click
 * handling and data loading methods are all empty.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.View

import com.lorvera.comicman.databinding.ActivityTestBinding
import com.melvitix.tools.base.BaseActivity

class TestActivity : BaseActivity<ActivityTestBinding>() {
    override fun createBinding(): ActivityTestBinding {
        return ActivityTestBinding.inflate(layoutInflater)
    }

    override fun initView() {

    }

    override fun onClick(v: View) {

    }

    override fun initData() {

    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.x6

import androidx.lifecycle.Observer
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.lorvera.comicman.mvvm.viewmode.HomeUpdateListViewModelImpl
import com.melvitix.tools.bean.Bean

/** Hands a page of updated chapters to the viewmodel's screen. */
class e(private val viewModel: HomeUpdateListViewModelImpl) : Observer<Bean<List<HomeUpdateBean>>> {
    override fun onChanged(value: Bean<List<HomeUpdateBean>>) {
        viewModel.view?.onSuccess(value)
    }
}

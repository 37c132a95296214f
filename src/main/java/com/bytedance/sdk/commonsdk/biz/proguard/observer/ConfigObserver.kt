package com.bytedance.sdk.commonsdk.biz.proguard.observer

import androidx.lifecycle.Observer
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.SplashBean
import com.lorvera.comicman.mvvm.viewmode.ConfigContractImpl
import com.melvitix.tools.bean.Bean

/** Hands the config answer to the viewmodel's screen. */
class ConfigObserver(private val viewModel: ConfigContractImpl) : Observer<Bean<Config>> {
    override fun onChanged(value: Bean<Config>) {
        viewModel.view?.showConfig(value)
    }
}

/** Hands the splash answer to the viewmodel's screen. */
class SplashObserver(private val viewModel: ConfigContractImpl) : Observer<Bean<SplashBean>> {
    override fun onChanged(value: Bean<SplashBean>) {
        viewModel.view?.showSplash(value)
    }
}

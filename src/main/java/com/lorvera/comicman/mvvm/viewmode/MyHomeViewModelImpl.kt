/*
 * Creates homeData and, when a lifecycle owner is present, forwards each value set on it to
 * view.k, then supplies a TaskRepository as the model. Nothing in this class writes homeData.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import com.lorvera.comicman.mvvm.model.bean.message.MyInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class MyHomeViewModelImpl() : BaseViewModel<d1, g1>() {
    lateinit var homeData: BaseLiveData<Bean<MyInfo>>

    override fun provideRepository(): BaseRepository {
        homeData = BaseLiveData<Bean<MyInfo>>()
        // Without an owner, homeData is still created but no observer is attached.
        lifecycleOwner?.let { owner ->
            homeData.observe(owner,Observer{
                view?.k(it)//数据更新，通知V层(Activity)
            })
        }
        return TaskRepository()
    }

}

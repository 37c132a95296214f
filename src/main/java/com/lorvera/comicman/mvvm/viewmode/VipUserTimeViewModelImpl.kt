/*
 * Holds two live values for the view, vipUseLiveData and resultLiveData, which are both created in
 * provideRepository; that method also returns a UserRepository. If a lifecycle owner is present at
 * that call, each new value is forwarded to the view: the first to K, the second to q0.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.z2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class VipUserTimeViewModelImpl :
    BaseViewModel<z2, i2>() {

    /**
     * Both fields are lateinit, so they must not be read or written before provideRepository has
     * run.
     */
    lateinit var vipUseLiveData: BaseLiveData<Bean<VipUseBean>>
    lateinit var resultLiveData: BaseLiveData<Bean<Any>>
    override fun provideRepository(): BaseRepository {
        vipUseLiveData = BaseLiveData()
        lifecycleOwner?.let { owner ->
            vipUseLiveData.observe(owner, object : Observer<Any> {
                override fun onChanged(t: Any) {
                    view?.K(t as Bean<VipUseBean>)
                }
            })
        }
         resultLiveData = BaseLiveData()

        // Registered separately from the first observer, so each value type reaches only its own
        // view method.
        lifecycleOwner?.let { owner ->
            resultLiveData.observe(owner, object : Observer<Any>{
                override fun onChanged(t: Any?) {
                    view?.q0(t as Bean<Any>)
                }

            })
        }


        return UserRepository()
    }

}

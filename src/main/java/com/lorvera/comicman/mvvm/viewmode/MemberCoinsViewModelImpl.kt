/*
 * Holds member coin data for an observer built by f, with ExchangeVipRepository as the repository;
 * this class issues no request of its own.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.api.ExchangeVipRepository
import com.bytedance.sdk.commonsdk.biz.proguard.x6.f
import com.lorvera.comicman.mvvm.model.bean.MemberCoins
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class MemberCoinsViewModelImpl : BaseViewModel<Any, Any>() {
    /**
     * Created with the instance rather than in provideRepository, so it exists even before that
     * call and whether or not a lifecycle owner is available.
     */
    @JvmField
    val memberCoins: BaseLiveData<Bean<MemberCoins>> = BaseLiveData()

    override fun provideRepository(): BaseRepository {
        val repository = ExchangeVipRepository()
        val observer: Observer<Bean<MemberCoins>> = f(this)
        lifecycleOwner?.let { memberCoins.observe(it, observer) }
        return repository
    }
}

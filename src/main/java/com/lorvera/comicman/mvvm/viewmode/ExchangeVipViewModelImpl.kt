/*
 * Wires four live-data holders to the view and returns a new ExchangeVipRepository. Each holder
 * (memberCoins, vipExchangeList, exchangeResult, currencyDetailsList) gets an observer that passes
 * every new Bean to one view method: b, d, c or a. Nothing in this class writes values into the
 * holders, so updates come from code that holds the public fields.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a0
import com.bytedance.sdk.commonsdk.biz.proguard.api.ExchangeVipRepository
import com.lorvera.comicman.mvvm.model.bean.MemberCoins
import com.lorvera.comicman.mvvm.model.bean.VipCurrencyDetails
import com.lorvera.comicman.mvvm.model.bean.VipExchange
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class ExchangeVipViewModelImpl: BaseViewModel<a0, Any>() {
    /**
     * All four fields are assigned only in provideRepository, so reading one before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vipExchangeList: BaseLiveData<Bean<List<VipExchange>>>
    lateinit var exchangeResult: BaseLiveData<Bean<Any>>
    lateinit var currencyDetailsList: BaseLiveData<Bean<List<VipCurrencyDetails>>>
    lateinit var memberCoins: BaseLiveData<Bean<MemberCoins>>
    override fun provideRepository(): BaseRepository {
        // Each call builds fresh holders, so references taken from an earlier call no longer reach
        // the view.
        memberCoins = BaseLiveData()
        val memberCoinsObserver = object : Observer<Bean<MemberCoins>> {
            override fun onChanged(t: Bean<MemberCoins>) {
                view?.b(t)
            }
        }
        // When lifecycleOwner is null, no observer is attached and values set on memberCoins never
        // reach the view; the same holds for the three holders below.
        lifecycleOwner?.let { memberCoins.observe(it,memberCoinsObserver) }




        vipExchangeList = BaseLiveData()
        val vipExchangeObserver = object : Observer<Bean<List<VipExchange>>> {
            override fun onChanged(t: Bean<List<VipExchange>>) {
                view?.d(t)
            }
        }
        lifecycleOwner?.let { vipExchangeList.observe(it, vipExchangeObserver) }

        exchangeResult = BaseLiveData()
        val exchangeResultObserver = object : Observer<Bean<Any>> {
            override fun onChanged(t: Bean<Any>) {
                view?.c(t)
            }
        }
        lifecycleOwner?.let { exchangeResult.observe(it, exchangeResultObserver) }

        currencyDetailsList = BaseLiveData()
        val currencyDetailsObserver = object : Observer<Bean<List<VipCurrencyDetails>>> {
            override fun onChanged(t: Bean<List<VipCurrencyDetails>>) {
                view?.a(t)
            }
        }
        lifecycleOwner?.let { currencyDetailsList.observe(it, currencyDetailsObserver) }

        return ExchangeVipRepository()
    }

   
}

/*
 * Holds two coupon LiveData streams, and provideRepository ties each one to a CouponObserver that
 * forwards its updates to the CouponView.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.api.MyRepository
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponView
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.lorvera.comicman.mvvm.model.bean.CouponInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

class CouponViewModelImpl:
    BaseViewModel<CouponView, Any>() {

    /**
     * Both fields are lateinit, so reading either one before provideRepository has run throws.
     */
    lateinit var couponData: BaseLiveData<Bean<CouponInfo>>

    lateinit var secondCouponData: BaseLiveData<Bean<CouponInfo>>

    /**
     * Both fields are assigned before any early return, so they are always set once this runs.
     * With no lifecycleOwner, neither field gets an observer, and a new MyRepository is returned
     * in every case.
     */
    override fun provideRepository(): BaseRepository {

        BaseLiveData<Bean<CouponInfo>>().also {
            couponData = it
            lifecycleOwner?.let { owner -> it.observe(owner, CouponObserver(0, this)) }
        }

        BaseLiveData<Bean<CouponInfo>>().also {
            secondCouponData = it
            it.observe(lifecycleOwner ?: return MyRepository(), CouponObserver(1, this))
        }

        return MyRepository()
    }

}

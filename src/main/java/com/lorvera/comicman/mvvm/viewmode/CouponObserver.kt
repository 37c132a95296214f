/*
 * Passes coupon LiveData updates to the view of the given CouponViewModelImpl: kind 0 calls
 * showCoupon, kind 1 calls showSecondCoupon, any other kind does nothing, and a null view drops
 * the update.
 */
package com.lorvera.comicman.mvvm.viewmode

import androidx.lifecycle.Observer
import com.lorvera.comicman.mvvm.model.bean.CouponInfo
import com.melvitix.tools.bean.Bean

class CouponObserver(private val kind: Int, private val viewModel: CouponViewModelImpl) :
    Observer<Bean<CouponInfo>> {

    override fun onChanged(couponInfo: Bean<CouponInfo>) {

        when(kind) {
            0 ->
                viewModel.view?.showCoupon(couponInfo)
            1 ->
                viewModel.view?.showSecondCoupon(couponInfo)
        }
    }
}

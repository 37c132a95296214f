package com.bytedance.sdk.commonsdk.biz.proguard.x6

import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b0
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.MemberCoins
import com.lorvera.comicman.mvvm.model.bean.VipUseBean
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.viewmode.MemberCoinsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VipUserTimeViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherReceiveViewModelImpl
import com.melvitix.tools.bean.Bean

/*
 * The observers and request callbacks that the account, pay and voucher viewmodels (and the
 * reimburse page) hand their LiveData and requests to.
 */

/** The member's coins to the "mine" page. */
class f(private val viewModel: MemberCoinsViewModelImpl) : Observer<Bean<MemberCoins>> {
    override fun onChanged(value: Bean<MemberCoins>) {
        (viewModel.view as b0?)?.b(value)
    }
}

/** The book-user request after a paid order; its answer is not used. */
class g : ResultCallback<Bean<Any>>() {
    override fun onSuccess(t: Bean<Any>) {
    }

    override fun onError(e: Throwable) {
    }
}

/** The refund request of the reimburse page. */
class l(private val viewModel: VipUserTimeViewModelImpl) : ResultCallback<Bean<Any>>() {
    override fun onSuccess(t: Bean<Any>) {
        viewModel.resultLiveData.value = t
    }

    override fun onError(e: Throwable) {
        viewModel.view?.a(e)
    }
}

/** The membership use of the reimburse page. */
class m(private val viewModel: VipUserTimeViewModelImpl) : ResultCallback<Bean<VipUseBean>>() {
    override fun onSuccess(t: Bean<VipUseBean>) {
        viewModel.vipUseLiveData.value = t
    }

    override fun onError(e: Throwable) {
        viewModel.view?.a(e)
    }
}

/** The user's voucher to the screen. */
class n(private val viewModel: VoucherInquireViewModelImpl) : Observer<Bean<InquireVoucher>> {
    override fun onChanged(value: Bean<InquireVoucher>) {
        viewModel.view?.O(value)
    }
}

/** A voucher's details to the screen. */
class o(private val viewModel: VoucherInquireViewModelImpl) : Observer<Bean<VoucherDetail>> {
    override fun onChanged(value: Bean<VoucherDetail>) {
        viewModel.view?.e(value)
    }
}

/** The received voucher to the screen. */
class p(private val viewModel: VoucherReceiveViewModelImpl) : Observer<Bean<InquireVoucher>> {
    override fun onChanged(value: Bean<InquireVoucher>) {
        viewModel.view?.x(value)
    }
}

/** A received voucher's details to the screen. */
class q(private val viewModel: VoucherReceiveViewModelImpl) : Observer<Bean<VoucherDetail>> {
    override fun onChanged(value: Bean<VoucherDetail>) {
        viewModel.view?.e(value)
    }
}

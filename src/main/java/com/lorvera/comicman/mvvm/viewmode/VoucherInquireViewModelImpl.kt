/*
 * Fetches voucher data through VoucherRepository for the view: p loads the voucher list and b
 * loads one voucher's detail by id. A success is stored in voucherList or voucherDetail, whose
 * observers are built in provideRepository from n and o with this view model. A failure goes
 * straight to the view's a along with the throwable. Both requests check for an active network
 * first, and both need context and model to be set, or the !! throws.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.f6.VoucherInquirePresenter
import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f3
import com.bytedance.sdk.commonsdk.biz.proguard.api.VoucherRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.x6.n
import com.bytedance.sdk.commonsdk.biz.proguard.x6.o
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoucherInquireViewModelImpl :
    BaseViewModel<d3,f3>(),
    e3, VoucherInquirePresenter {
    /**
     * Created along with the object, so b and p can store a reply even before provideRepository
     * runs, though nothing observes it until then.
     */
    val voucherList = BaseLiveData<Bean<InquireVoucher>>()
    val voucherDetail = BaseLiveData<Bean<VoucherDetail>>()

    override fun provideRepository(): BaseRepository {
        val voucherRepository = VoucherRepository()
        // Observers are attached only when a lifecycle owner exists at this call; without one,
        // stored values reach nobody.
        lifecycleOwner?.let { voucherList.observe(it, n(this)) }
        lifecycleOwner?.let { voucherDetail.observe(it, o(this)) }
        return voucherRepository
    }

    override fun b(id: Int) {
        val context = context!!
        val observable = model!!.b(id)
        val callback = object : ResultCallback<Bean<VoucherDetail>>(){
            override fun onSuccess(t: Bean<VoucherDetail>) {
                // Nothing checks which request this reply belongs to, so when b is called twice,
                // the reply that arrives last wins, not the one from the later call.
                voucherDetail.value = t
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        }
        // Only subscribe when a network is available; otherwise report failure and post event 99
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            // The request runs on an IO thread, and onSuccess or onError run on the Android main
            // thread.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // Called synchronously on the caller's thread; the view's a gets a Throwable with no
            // message or cause.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    override fun p() {
        val context = context!!
        val observable = model!!.p()
        val callback = object : ResultCallback<Bean<InquireVoucher>>(){
            override fun onSuccess(t: Bean<InquireVoucher>) {
                voucherList.value = t
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        // Only subscribe when a network is available; otherwise report failure and post event 99
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // Same offline path as in b: the view's a is called at once, then event 99 is posted.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}

/*
 * Loads a voucher list and a single voucher's detail through repository Observables, and publishes
 * each successful result into its own LiveData. provideRepository creates the repository and, when
 * a lifecycle owner is present, attaches the p and q observers to the two LiveData fields, so it
 * must run before results arrive if those observers are to see them. K and b have the same shape:
 * a local request helper checks connectivity, then either subscribes on the io scheduler with
 * delivery on the main thread, or fails at once and posts event 99. Failures go to view?.a, and
 * list failures also call view?.f.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.f6.VoucherReceiveContract
import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.api.VoucherRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.x6.p
import com.bytedance.sdk.commonsdk.biz.proguard.x6.q
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VoucherReceiveViewModelImpl :
    BaseViewModel<g3, f3>(),
    h3, VoucherReceiveContract {
    /**
     * Only K's success callback writes this field; it holds the latest list response.
     */
    val voucherListLiveData = BaseLiveData<Bean<InquireVoucher>>()
    val voucherDetailLiveData = BaseLiveData<Bean<VoucherDetail>>()
    override fun provideRepository(): BaseRepository {
        val repository = VoucherRepository()
        val receivedVouchersObserver = p(this)
        // With a null lifecycleOwner no observer is attached, so values set later reach no one
        // through this path.
        lifecycleOwner?.let { voucherListLiveData.observe(it, receivedVouchersObserver) }
        val voucherDetailObserver = q(this)
        lifecycleOwner?.let { voucherDetailLiveData.observe(it, voucherDetailObserver) }
        return repository
    }

    override fun K(type: Int?) {
        fun request(context: Context, observable: Observable<Bean<InquireVoucher>>, callback: ResultCallback<Bean<InquireVoucher>>) {
            // A null activeNetworkInfo means there is no active network, and the elvis fallback
            // counts that as disconnected.
            val isNetworkConnected = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
                it.isAvailable
            } ?: false
            if (isNetworkConnected) {
                // subscribeOn acts on the upstream wherever it sits in the chain, so the request
                // runs on io while the callback runs on the main thread.
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No network: fail the request and post event 99
                callback.onError(Throwable())
                val message = EventMessage(99, null)
                EventBus.getDefault().post(message)
            }
        }
        // context and model are force-unwrapped, so calling K before both are set throws a
        // NullPointerException. When offline, the onError below runs synchronously on the calling
        // thread.
        request(context!!, model!!.K(type), object :
            ResultCallback<Bean<InquireVoucher>>() {
            override fun onSuccess(t: Bean<InquireVoucher>) {
                voucherListLiveData.value = t
            }
            override fun onError(e: Throwable) {
                view?.a(e)
                view?.f()
            }
        })
    }

    override fun b(id: Int) {
        fun request(context: Context, observable: Observable<Bean<VoucherDetail>>, callback: ResultCallback<Bean<VoucherDetail>>) {
            val isNetworkConnected = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.let {
                it.isAvailable
            } ?: false
            if (isNetworkConnected) {
                observable
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No network: fail the request and post event 99
                callback.onError(Throwable())
                val message = EventMessage(99, null)
                EventBus.getDefault().post(message)
            }
        }
        request(context!!, model!!.b(id), object :
            ResultCallback<Bean<VoucherDetail>>() {
            override fun onSuccess(t: Bean<VoucherDetail>) {
                voucherDetailLiveData.value = t
            }
            // Unlike the list request, a detail failure does not call view?.f.
            override fun onError(e: Throwable) {
                view?.a(e)
            }
        })
    }
}

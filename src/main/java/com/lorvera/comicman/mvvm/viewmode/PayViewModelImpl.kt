/*
 * Runs pay-related requests through the model and hands each result to the view through one of six
 * LiveData fields. Each action passes an Observable from model to rxflowable with a callback:
 * success stores the Bean in a field and failure goes to view?.a. provideRepository registers one
 * observer per field, each forwarding values to a view method, before it returns a new
 * PayRepository. The actions dereference context and model with !!, so both must be set before any
 * action runs.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayActions
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.api.PayRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.observe
import com.bytedance.sdk.commonsdk.biz.proguard.x6.g
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PayViewModelImpl : BaseViewModel<m1, l1>(),
    PayActions,
    n1 {

    val payUrlLiveData = BaseLiveData<Bean<String>>()
    val payItemsLiveData = BaseLiveData<Bean<List<PayItem>>>()
    val vipListLiveData = BaseLiveData<Bean<VipListBean>>()
    val payItemLiveData = BaseLiveData<Bean<PayItem>>()
    val payResultLiveData = BaseLiveData<Bean<PayResult>>()
    val tokenLiveData = BaseLiveData<Bean<String>>()

    override fun provideRepository(): BaseRepository {
        // The pay-URL and token fields use BeanObserver with tags 0 and 1 instead of lambdas, and
        // the tag decides whether the view's f0 or B receives the value.
        observe(payUrlLiveData, BeanObserver<String>(0, this))
        observe(payItemsLiveData, Observer { view?.v0(it) })
        observe(vipListLiveData, Observer { view?.Y(it) })
        observe(payItemLiveData, Observer { view?.L(it) })
        observe(tokenLiveData, BeanObserver<String>(1, this))
        observe(payResultLiveData, Observer { view?.r0(it) })
        return PayRepository()
    }

    // Subscribes only while a network is available; otherwise reports an error and posts event 99.
    private fun <T : Any> Context.rxflowable(observable: Observable<T>, receiver: ResultCallback<T>) {
        // activeNetworkInfo is null when there is no network, and the safe call with == true
        // treats that null the same as an unavailable network.
        val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            // The request runs on the io scheduler and callbacks arrive on the main thread, so
            // every onSuccess below sets its LiveData from the main thread.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
        } else {
            // Offline failures reach the same onError as request failures, so each caller below
            // routes both to view?.a without a separate offline branch.
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    /**
     * The arguments go to model.w unchanged, and the resulting string reaches the view through
     * payUrlLiveData and BeanObserver tag 0.
     */
    override fun w(comicId: String?, pay_type: Int, commodityId: String) =
        context!!.rxflowable(model!!.w(comicId,pay_type,commodityId),object : ResultCallback<Bean<String>>(){
            override fun onSuccess(t: Bean<String>) {
                payUrlLiveData.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        })

    /**
     * The list result is forwarded by its observer to the view's v0.
     */
    override fun j0(type: Int) =
        context!!.rxflowable(model!!.j0(type),object : ResultCallback<Bean<List<PayItem>>>(){
            override fun onSuccess(t: Bean<List<PayItem>>) {
                payItemsLiveData.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        })

    override fun p0() =
        context!!.rxflowable(model!!.p0(),object  : ResultCallback<Bean<PayItem>>(){
            override fun onSuccess(t: Bean<PayItem>) {
                payItemLiveData.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        })

    override fun q() =
        context!!.rxflowable(model!!.q(),object  : ResultCallback<Bean<VipListBean>>(){
            override fun onSuccess(t: Bean<VipListBean>) {
                vipListLiveData.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        })

    /**
     * The string result reaches the view's B through tokenLiveData and BeanObserver tag 1.
     */
    override fun M(str: String) =
        context!!.rxflowable(model!!.M(str),object  : ResultCallback<Bean<String>>(){
            override fun onSuccess(t: Bean<String>) {
                tokenLiveData.setValue(t)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }

        })

    /**
     * The status query comes from model.x0, and payOrder is used only for the follow-up request
     * inside onSuccess.
     */
    override fun v0(payOrder: String?) = context!!.rxflowable(model!!.x0(),object : ResultCallback<Bean<PayResult>>(){
        override fun onSuccess(t: Bean<PayResult>) {
            // A null data gives null for orderStatus, which is not equal to 1, so no follow-up is
            // sent.
            if (t.data?.orderStatus == 1 ){
                if (!payOrder.isNullOrEmpty())
                    // The follow-up is only started here and is not awaited, and its result goes
                    // to the callback from g() rather than to any LiveData.
                    this@PayViewModelImpl.context!!.rxflowable(this@PayViewModelImpl.model!!.w0(payOrder),g())
            }
            // The result is published for every status, not just 1.
            payResultLiveData.setValue(t)
        }

        override fun onError(e: Throwable) {
            view?.a(e)
        }

    })

    /**
     * viewModel is typed Any and cast on every change, so it must be a PayViewModelImpl.
     */
    class BeanObserver<T>(val type: Int,val viewModel: Any) : Observer<Bean<T>> {

        override fun onChanged(t: Bean<T>) {
            when(type){
                0 -> (viewModel as PayViewModelImpl).view?.f0(t as Bean<String>)
                1 -> (viewModel as PayViewModelImpl).view?.B(t as Bean<String>)
                else -> throw NullPointerException()
            }
        }
    }
}

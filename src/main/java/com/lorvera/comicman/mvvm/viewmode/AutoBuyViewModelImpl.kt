/*
 * Sends an auto-buy setting through TaskRepository and reports the result to the view's
 * onAutoBuyResult. provideRepository must run first, because it creates the lateinit autoBuy live
 * data and attaches its observer. requestAutoBuy needs a context and model, checks connectivity,
 * and runs the request on the IO scheduler with results on the main thread. Success goes into
 * autoBuy and errors go to onError. Offline, it reports an error at once and posts EventMessage 99
 * on the default EventBus.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyService
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyView
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AutoBuyViewModelImpl : BaseViewModel<AutoBuyListener, AutoBuyService>(), AutoBuyView {
    /**
     * Reading this before provideRepository has run throws UninitializedPropertyAccessException,
     * for example in the success callback below.
     */
    lateinit var autoBuy: BaseLiveData<Bean<Any>>
    override fun provideRepository(): BaseRepository {
        // Each call replaces the instance, so observers attached to an earlier instance stop
        // receiving values set here.
        autoBuy = BaseLiveData()
        // Observe only while a lifecycle owner is attached
        val owner = lifecycleOwner
        if (owner != null) {
            autoBuy.observe(owner,
                object : Observer<Bean<Any>> {
                    override fun onChanged(o: Bean<Any>) {
                        // The view is looked up on each delivery, so the result is skipped if no
                        // view is attached at that moment.
                        val listener = view
                        listener?.onAutoBuyResult(o)
                    }
                }
            )
        }
        return TaskRepository()
    }

    override fun requestAutoBuy(auto_buy: String) {
        // Throws if there is no context or no model, before any network check.
        val context = getContext()!!
        val observable = model!!.setAutoBuy(auto_buy)
        val resultCallback = object : ResultCallback<Bean<Any>>() {
            override fun onError(throwable: Throwable) {
                val listener = view
                listener?.onError(throwable)
            }

            override fun onSuccess(`object`: Bean<Any>) {
                // Runs on the main thread because of observeOn, which LiveData's value setter
                // requires.
                autoBuy.value = `object`
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        if (network != null && network.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(resultCallback))
        } else {
            // Offline requests fail immediately with a message-less Throwable and are never sent.
            resultCallback.onError(Throwable())
            val em = EventMessage(99, null)
            EventBus.getDefault().post(em)
        }
    }
}

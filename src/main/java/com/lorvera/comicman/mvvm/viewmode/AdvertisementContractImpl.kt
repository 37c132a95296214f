/*
 * Fetches the advertisement list for an id and publishes the result through adLiveData.
 * provideRepository creates a PopupRepository and, when a lifecycle owner exists, attaches a
 * LiveDataObserver to adLiveData. loadAdvertisements checks connectivity first. When online, it
 * subscribes on the IO scheduler and delivers on the main thread: success sets adLiveData and
 * errors go to the view's onError. When offline, it reports an error at once and posts
 * EventMessage 99 on the default EventBus.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.api.PopupRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementService
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementView
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.observer.LiveDataObserver
import com.lorvera.comicman.mvvm.model.bean.AD
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AdvertisementContractImpl :BaseViewModel<AdvertisementListener,AdvertisementService>(), AdvertisementView {
    /**
     * Holds the latest successful response bean; the observer attached in provideRepository
     * receives each new value.
     */
    val adLiveData = BaseLiveData<Bean<List<AD>>>()
    override fun provideRepository(): BaseRepository {
        val baseRepository = PopupRepository()
        // Observe only while a lifecycle owner is attached
        val owner = lifecycleOwner
        if (owner != null) {
            adLiveData.observe(owner, LiveDataObserver(this))
        }
        return baseRepository
    }

    override fun loadAdvertisements(id: String) {
        // Both getContext() and model must be non-null here, or the `!!` throws before any request
        // is made.
        val context = getContext()!!
        val observable = model!!.getAds(id)
        val resultCallback = object : ResultCallback<Bean<List<AD>>>() {
            override fun onError(throwable: Throwable) {
                // The view is read when the error arrives, so an error is silently dropped if no
                // view is attached then.
                val listener = view
                listener?.onError(throwable)
            }

            override fun onSuccess(bean: Bean<List<AD>>) {
                // Setting value is valid only on the main thread; observeOn(mainThread) below
                // guarantees that.
                adLiveData.value = bean
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = connectivityManager.activeNetworkInfo
        if (netInfo != null && netInfo.isAvailable) {
            // Network work runs on the IO scheduler, while the results come back on the main
            // thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(resultCallback))
        } else {
            // The offline path calls onError synchronously with a bare Throwable that has no
            // message, so callers can't tell it apart from other errors by text.
            resultCallback.onError(Throwable())
            val em = EventMessage(99, null)
            EventBus.getDefault().post(em)
        }
    }

}

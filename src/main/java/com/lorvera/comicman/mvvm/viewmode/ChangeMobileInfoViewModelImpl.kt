/*
 * Runs two repository calls and publishes each successful result to the view through LiveData.
 * provideRepository must run first: it creates both lateinit holders and, if a lifecycle owner is
 * set, observes them so every new value is passed to the view. g0 and x0 write into those holders,
 * so calling either one earlier throws. Each checks the active network first: when a network is
 * available the RxJava call runs on the io scheduler and is observed on the main thread; otherwise
 * the error callback runs at once and an EventBus event is posted.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x1
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.BindingInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChangeMobileInfoViewModelImpl :
    BaseViewModel<w1, i2>(), x1 {
    /**
     * Set by x0 on success; its observer forwards each value to view?.o.
     */
    lateinit var changeBindInfo: BaseLiveData<Bean<BindingInfo>>
    /**
     * Set by g0 on success; its observer forwards each value to view?.t.
     */
    lateinit var changeBindResult: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        changeBindInfo = BaseLiveData()
        changeBindResult = BaseLiveData()
        // Observers are attached only when lifecycleOwner is non-null, so values set without an
        // owner reach no view.
        lifecycleOwner?.let { owner ->
            changeBindInfo.observe(owner, Observer { bindInfo -> view?.o(bindInfo) })
        };
        lifecycleOwner?.let { owner ->
            changeBindResult.observe(
                owner,
                Observer { changeResult -> view?.t(changeResult) }
            )
        };
        return UserRepository();
    }

    override fun g0() {
        // Throws a NullPointerException if no context has been supplied before the call.
        val context = context!!
        val call = model!!.g0();

        val callback: ResultCallback<Bean<Any>> = object : ResultCallback<Bean<Any>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }

            // Delivered on the main thread because of observeOn below.
            override fun onSuccess(t: Bean<Any>) {
                changeBindResult.setValue(t);
            }
        };

        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
        val networkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, takes the offline branch.
        if (networkInfo != null && networkInfo.isAvailable) {
            // subscribeOn moves the work to io wherever it appears in the chain, while observeOn
            // sends the callbacks back to the main thread.
            call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback));
        } else {
            // No network: report the failure and broadcast an event
            callback.onError(Throwable());
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    /**
     * Follows the same network-check flow as g0, but takes its call from model.y0 and stores the
     * result in changeBindInfo.
     */
    override fun x0() {
        val context = context!!
        val call = model!!.y0();
        val callback: ResultCallback<Bean<BindingInfo>> =
            object : ResultCallback<Bean<BindingInfo>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(t: Bean<BindingInfo>) {
                    changeBindInfo.setValue(t);
                }
            };
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager;
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null && networkInfo.isAvailable) {
            call.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback));
        } else {
            // No network: report the failure and broadcast an event
            callback.onError(Throwable());
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}

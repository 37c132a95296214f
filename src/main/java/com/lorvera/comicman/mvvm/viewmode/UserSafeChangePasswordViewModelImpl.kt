/*
 * Submits a password and verify string through the model's X and delivers the outcome to the view.
 * provideRepository creates resultLiveData, links it to the view's a0 through the lifecycle owner
 * if one exists, and supplies a UserRepository. X then checks connectivity before subscribing, and
 * offline or failed calls are reported through the view's a.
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
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserSafeChangePasswordViewModelImpl :
    BaseViewModel<p2, i2>(),
    q2 {

    /**
     * Each provideRepository call creates a new instance, and an observer added earlier stays
     * attached to the old one.
     */
    lateinit var resultLiveData: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        resultLiveData = BaseLiveData()
        lifecycleOwner?.let {
            resultLiveData.observe(it, Observer { bean: Bean<Any> ->
                view?.a0(bean)
            })
        }
        return UserRepository()
    }

    override fun X(password: String, verify: String) {
        val context = context!!
        val observable = model!!.X(password, verify)
        val callback: ResultCallback<Bean<Any>> =
            object : ResultCallback<Bean<Any>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(bean: Bean<Any>) {
                    resultLiveData.setValue(bean)
                }
            }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // isAvailable is read only after the null test passes, so missing network info never
        // causes a NullPointerException here.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // observeOn puts the callback on the main thread while subscribeOn moves the request
            // to an io thread; their order in the chain does not change where the subscription
            // runs.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // No usable network: report the failure and post message 99
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}

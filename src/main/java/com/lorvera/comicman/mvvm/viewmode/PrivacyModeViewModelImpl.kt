/*
 * Sends a privacy-mode change, with its status and password, to the user repository and reports
 * the outcome to the view. provideRepository sets up the privacyMode holder and its observer,
 * which setPrivacyMode relies on. Failures reach the view directly, while a success is posted to
 * the holder and forwarded to onPrivacyMode.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyModeModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyModeView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyModeViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PrivacyModeViewModelImpl : BaseViewModel<PrivacyModeView, PrivacyModeModel>(),PrivacyModeViewModel {

    /**
     * Holds the reply as a Bean of Int; provideRepository must create it before any successful
     * call completes.
     */
    lateinit var privacyMode:BaseLiveData<Bean<Int>>
    override fun provideRepository(): BaseRepository {
        privacyMode = BaseLiveData()
        lifecycleOwner?.let {
            privacyMode.observe(it, Observer<Bean<Int>> { view?.onPrivacyMode(it) })
        }
        return UserRepository()
    }

    /**
     * Status and password go to the model unchanged; a null context or model throws before the
     * connectivity check.
     */
    override fun setPrivacyMode(status: Int, password: String) {
        val context = context!!
        val ob = model!!.setPrivacyMode(status,password)

        val subscriber = object : ResultCallback<Bean<Int>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Int>) {
                privacyMode.value = t
            }


        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // When offline the model's stream is never subscribed, so no change is sent.
        if(info == null || !info.isAvailable){
            // offline: report the failure and broadcast event 99
            subscriber.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }else{
            ob.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(subscriber))
        }

    }
}

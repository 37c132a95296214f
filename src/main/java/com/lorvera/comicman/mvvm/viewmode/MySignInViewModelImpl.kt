/*
 * Runs two network requests and feeds their results to the view through live data.
 * provideRepository creates both BaseLiveData holders and attaches an observer to each, so it must
 * run before j or r write to them. Each request first checks for an available network. If there is
 * one, the model's observable runs on the io scheduler and delivers on the main thread, success
 * sets the matching holder, and errors go to the view's a.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i1
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MySignInViewModelImpl : BaseViewModel<h1, g1>(), i1 {

    // Forwards changes of the sign-in info (type 0) or sign-in result (type 1) to the view
    private class SignInChangeObserver<T> (private val type : Int, private val viewModel: Any): Observer<T> {
        override fun onChanged(it : T) {
            // The cast back to MySignInViewModelImpl happens on every change, so any other object
            // throws ClassCastException, and a null view throws at the !!.
            val vo = viewModel as MySignInViewModelImpl
            when (type){
                0 -> vo.view!!.p(it as Bean<SignIn>)
                1 -> vo.view!!.c(it as Bean<SignIn>)
                else -> throw NullPointerException()
            }
        }
    }
    /**
     * Both are lateinit and assigned only in provideRepository, so touching them before it runs
     * throws UninitializedPropertyAccessException.
     */
    lateinit var getSignInfo : BaseLiveData<Bean<SignIn>>
    lateinit var signIn : BaseLiveData<Bean<SignIn>>

    override fun provideRepository(): BaseRepository {
        getSignInfo = BaseLiveData()
        // Delivery is tied to lifecycleOwner, which must be non-null here; type 0 routes this
        // holder's values to the view's p.
        getSignInfo.observe(lifecycleOwner!!, SignInChangeObserver<Any?>(0, this))
        signIn = BaseLiveData()
        signIn.observe(lifecycleOwner!!, SignInChangeObserver<Any?>(1, this))
        return TaskRepository()
    }

    override fun j() {
        val context = getContext()!!
        val observable = model!!.j()
        val receiver = object : ResultCallback<Bean<SignIn>>() {
            override fun onError(e: Throwable) {
                view!!.a(e)
            }

            override fun onSuccess(t: Bean<SignIn>) {
                getSignInfo.value = t
            }
        }
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when no network is active, and the ?: false treats that the
        // same as an unavailable network.
        if (activeNetworkInfo?.isAvailable ?: false) {
            // subscribeOn moves the request to the io scheduler and observeOn returns callbacks to
            // the main thread, so onSuccess can set value directly.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
        } else {
            // No usable network: report an error and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    /**
     * Same flow as j, but isDouble goes to the model and a success lands in signIn, which observer
     * type 1 forwards to the view's c.
     */
    override fun r(isDouble: String) {
        val context = getContext()!!
        val observable = model!!.r(isDouble)
        val receiver = object : ResultCallback<Bean<SignIn>>() {
            override fun onError(e: Throwable) {
                view!!.a(e)
            }

            override fun onSuccess(t: Bean<SignIn>) {
                signIn.value = t
            }

        }
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
        } else {
            // No usable network: report an error and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}

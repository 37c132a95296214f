/*
 * Refreshes session data for the bound view: i0 sends a token through the model and publishes the
 * reply in refreshToken, and n0 reloads the user into AppStore. provideRepository creates
 * refreshToken and attaches observers that pass refreshToken changes to view.s0 and shared
 * user-info changes to view.D, so it must run first, with lifecycleOwner set. Both calls use the
 * same network gate and main-thread delivery as the login view model.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.f6.RefreshPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRefreshViewModelImpl :
    BaseViewModel<j2, i2>(),
    k2, RefreshPresenter {
    /**
     * This is lateinit and assigned only in provideRepository, so a successful i0 reply that
     * arrives before that call throws UninitializedPropertyAccessException.
     */
    lateinit var refreshToken: BaseLiveData<Bean<String>>

    override fun provideRepository(): BaseRepository {
        refreshToken = BaseLiveData()
        refreshToken.observe(lifecycleOwner!!, object : Observer<Bean<String>> {
            override fun onChanged(bean: Bean<String>) {
                view!!.s0(bean)
            }
        })

        // Forward every change of the shared user info to the view
        AppStore.userInfoLiveData.observe(lifecycleOwner!!, object : Observer<Bean<UserInfo>> {
            override fun onChanged(userInfoBean: Bean<UserInfo>) {
                view?.D(userInfoBean)
            }
        })

        return UserRepository()
    }

    /**
     * i0 checks no code. Every reply that reaches onSuccess, whatever its code or msg, goes into
     * refreshToken and on to view.s0.
     */
    override fun i0(token: String) {
        val context = this.context!!
        val observable = model!!.i0(token)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onError(t: Throwable) {
                view?.a(t)
            }

            override fun onSuccess(bean: Bean<String>) {
                refreshToken.setValue(bean)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(99, null))
        }
    }

    override fun n0() {
        val context = this.context!!
        val observable = model!!.n0()
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onError(t: Throwable) {
                view?.a(t)
            }

            override fun onSuccess(userInfoBean: Bean<UserInfo>) {
                // Both a non-200 code and a 200 reply with null data are rejected, so the writes
                // below only run when data is present. For example, code 200 with null data
                // reaches view.a as Throwable(msg).
                if (userInfoBean.code != 200 || userInfoBean.data == null) {
                    view?.a(Throwable(userInfoBean.msg))
                    return
                }
                // Unlike the login flows, nothing is saved as JSON and no event is posted. Only
                // the in-memory AppStore fields and userInfoLiveData change, and the observer from
                // provideRepository forwards that change to view.D.
                AppStore.uid = userInfoBean.data?.id.toString()
                AppStore.accessToken = userInfoBean.data?.access_token.toString()
                AppStore.userInfo = userInfoBean.data
                AppStore.userInfoLiveData.setValue(userInfoBean)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // With no network or an unavailable one, the callback fails synchronously and event 99 is
        // posted instead of subscribing.
        if (activeNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(99, null))
        }
    }
}

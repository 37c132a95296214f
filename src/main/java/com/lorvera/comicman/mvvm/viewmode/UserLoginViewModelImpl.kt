/*
 * Runs two logins, D with mobile and verify and u with mobile and password, and feeds the result
 * into AppStore and the bound view. Each one builds the model's observable and a ResultCallback,
 * then subscribes only if the device reports an available network, and fails at once otherwise. A
 * 200 reply with data sets uid, token and userInfo, saves the user as JSON, and sets
 * userInfoLiveData, which the observer from provideRepository forwards to view.q.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.ChangeMobileHintActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserLoginViewModelImpl :
    BaseViewModel<g2, i2>(),
    h2 {
    /**
     * Call this only when lifecycleOwner is set, or the !! throws. Each call adds another observer
     * and returns a new UserRepository.
     */
    override fun provideRepository(): BaseRepository {
        // Forward every change of the shared user info to the view
        AppStore.userInfoLiveData.observe(lifecycleOwner!!, object : Observer<Bean<UserInfo>> {
            override fun onChanged(userInfoBean: Bean<UserInfo>) {
                view?.q(userInfoBean)
            }
        })
        return UserRepository()
    }

    /**
     * context and model are dereferenced with !! up front, so both must be set even when the
     * network turns out to be offline.
     */
    override fun D(mobile: String, verify: String) {
        val context = this.context!!
        val observable = model!!.D(mobile, verify)
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onError(t: Throwable) {
                view?.a(t)
            }

            override fun onSuccess(userInfoBean: Bean<UserInfo>) {
                // Code -2099 opens ChangeMobileHintActivity and returns, so nothing is stored and
                // view.a is not called.
                if (userInfoBean.code == -2099) {
                    //-2099弹出重新绑定手机提示弹框
                    ActivityStack.startActivity(ChangeMobileHintActivity::class.java)
                    return
                }
                // Any other non-200 code reaches view.a as Throwable(msg). For example, code 401
                // with msg "x" gives Throwable("x").
                if (userInfoBean.code != 200) {
                    view?.a(Throwable(userInfoBean.msg))
                    return
                }
                val data = userInfoBean.data
                // A 200 reply with null data stores nothing, posts no event and leaves the view
                // uninformed.
                if (data != null) {
                    AppStore.uid = data.id.toString()
                    AppStore.accessToken = data.access_token.toString()
                    AppStore.userInfo = data
                    AppStore.accessToken = data.access_token
                    // The JSON copy needs a live context and a non-null JSON string. The AppStore
                    // fields above are set either way.
                    this@UserLoginViewModelImpl.context?.let {
                        val content = JsonHelper.toJson(data)
                        if (content != null) {
                            com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.savePreference(
                                it, "context", "userInfo", "title", content, "content", "userInfo", 0,
                                "userInfo", content
                            )
                        }
                    }
                    // This is published after the AppStore writes, so anything reacting to it
                    // finds uid, token and userInfo already updated.
                    AppStore.userInfoLiveData.setValue(userInfoBean)


                    // Event 103 with "PHONE" is posted last, once both AppStore and
                    // userInfoLiveData hold the new user.
                    EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(103, "PHONE"))
                }
            }
        }
        // A null activeNetworkInfo makes the comparison false, so having no network at all takes
        // the same offline branch as an unavailable one.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo?.isAvailable == true) {
            // The request runs on the io scheduler and results arrive on the Android main thread,
            // where the callback touches the view and AppStore.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // Offline, onError runs synchronously with a message-less Throwable and event 99
            // follows. The observable is never subscribed.
            callback.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(99, null))
        }
    }

    /**
     * This is the same flow as D, but for mobile and password and without the -2099 branch, so
     * -2099 is reported to view.a like any other non-200 code.
     */
    override fun u(mobile: String, password: String) {
        val context = this.context!!
        val observable = model!!.u(mobile, password)
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onError(t: Throwable) {
                view?.a(t)
            }

            override fun onSuccess(userInfoBean: Bean<UserInfo>) {
                if (userInfoBean.code != 200) {
                    view?.a(Throwable(userInfoBean.msg))
                    return
                }
                val data = userInfoBean.data
                if (data != null) {
                    AppStore.uid = data.id.toString()
                    AppStore.accessToken = data.access_token.toString()
                    AppStore.userInfo = data
                    AppStore.accessToken = data.access_token
                    this@UserLoginViewModelImpl.context?.let {
                        val content = JsonHelper.toJson(data)
                        if (content != null) {
                            com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.savePreference(
                                it, "context", "userInfo", "title", content, "content", "userInfo", 0,
                                "userInfo", content
                            )
                        }
                    }
                    AppStore.userInfoLiveData.setValue(userInfoBean)

                    EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(103, "PHONE"))
                }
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
}

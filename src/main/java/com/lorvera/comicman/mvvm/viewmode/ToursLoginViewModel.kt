/*
 * Logs in with an ssid and, on a response, stores the returned user in AppStore, persists it as
 * JSON and announces the login over EventBus. provideRepository attaches an observer that forwards
 * userInfoResult values to the view's onUserInfo. login checks for an active network before
 * subscribing, and reports failure through view.onError.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.api.LoginRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LoginModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LoginView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LoginViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ToursLoginViewModel: BaseViewModel<LoginView, LoginModel>(),
    LoginViewModel {

    val userInfoResult = BaseLiveData<Bean<UserInfo>>()


    override fun provideRepository(): BaseRepository {
        // The observer is attached only when lifecycleOwner is non-null; with no owner,
        // userInfoResult values reach no view.
        lifecycleOwner?.let {
            userInfoResult!!.observe(it, object : Observer<Bean<UserInfo>> {
                override fun onChanged(userInfoBean: Bean<UserInfo>) {
                    view?.onUserInfo(userInfoBean)
                }

            })
        }
        return LoginRepository()
    }

    override fun login(ssid: String) {
        val context: Context = getContext()!!
        val observable: Observable<Bean<UserInfo>> = model!!.login(ssid)
        val callback: ResultCallback<Bean<UserInfo>> =
            object : ResultCallback<Bean<UserInfo>>() {
                override fun onSuccess(bean: Bean<UserInfo>) {
                    //设置当前账号和用户ID
                    val userInfo = bean!!.data

                    // AppStore fields are updated only when data is present; a response without
                    // data leaves the previous uid and token in place.
                    if (userInfo != null) {
                        AppStore.uid = "${userInfo.id}"
                        AppStore.accessToken = "${userInfo.access_token}"
                        AppStore.userInfo = userInfo
                        AppStore.accessToken = userInfo.access_token
                    }

                    // Published for every response, including one whose data is null.
                    AppStore.userInfoLiveData.value = bean
                    // Skipped when getContext returns null; the store, LiveData and event updates
                    // around it still happen.
                    this@ToursLoginViewModel.getContext()?.let { currentContext ->
                        val userInfo = bean.data
                        var title = JsonHelper.toJson(userInfo)
                        // Saving happens only if toJson returns a non-null string.
                        title?.let { it1->
                            MiscUtils.savePreference(currentContext,"context","userInfo","title",
                                it1,"content","userInfo",0,"userInfo",it1)
                        }
                    }

                    // Posted on each success, whether or not data was present.
                    val otherInfo= EventMessage(103,"TOURS")
                    EventBus.getDefault().post(otherInfo)
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }
        val manager: ConnectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo? = manager.activeNetworkInfo
        if (info != null && info.isAvailable()) {
            // Runs the login on the io scheduler; onSuccess then runs on the main thread, as the
            // LiveData value write needs.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<UserInfo>>(callback))
        } else {
            // Without a network, the view gets a message-less Throwable and event 99 is posted,
            // with no request made.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99,null))
        }
    }



}

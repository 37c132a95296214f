/*
 * Handles third-party login: o sends a token and d0 sends a code or id through the repository's
 * matching call, each only when the device reports an available network. Replies arrive on the
 * main thread. A code of 200 with user data is stored in AppStore, saved as JSON to preferences
 * and announced as event 103, while failures go to the view's a. provideRepository also registers
 * an observer that passes each AppStore user update to the view's r.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import android.content.Context
import android.net.ConnectivityManager

import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w2
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.ChangeMobileHintActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserThirdPartyLoginViewModelImpl : BaseViewModel<v2, i2>(),
    w2 {

    /**
     * Needs a non-null lifecycleOwner, since the !! throws otherwise. The observer stays tied to
     * that owner, so later setValue calls on userInfoLiveData, including the one in
     * handleLoginSuccess, reach the view's r.
     */
    override fun provideRepository(): BaseRepository {
        //全局的登录用户信息观察
        AppStore.userInfoLiveData.observe(lifecycleOwner!!) { userInfoResponseBean ->
            view?.r(userInfoResponseBean)
        }
        return UserRepository()
    }

    override fun o(token: String) {
        val context = context!!
        val observable = model!!.o(token)
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onSuccess(data: Bean<UserInfo>) {
                // Success needs both code 200 and a non-null payload. A 200 with no data falls
                // through to the else branch and reaches the view as an error carrying data.msg,
                // while code -2099 opens ChangeMobileHintActivity instead of reporting anything.
                if (data.code == 200 && data.data != null) {
                    handleLoginSuccess(data, "SHANYAN")
                } else if(data.code == -2099){
                    ActivityStack.startActivity(ChangeMobileHintActivity::class.java)
                } else {
                    view?.a(Throwable(data.msg))
                }
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        // activeNetworkInfo is null when no network is active, which makes the comparison false
        // and takes the offline branch.
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE)
                .let { it as ConnectivityManager }
                .activeNetworkInfo?.isAvailable == true
        ) {
            // Work runs on the io scheduler and results come back on the main thread, so the
            // callback can update AppStore's live data and start activities directly.
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // Offline, the request is never subscribed: the callback gets a bare Throwable with no
            // message, and event code 99 is posted with no payload.
            callback.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(99, null))
        }

    }

    override fun d0(code: String?, qqId: String?) {
        val context = context!!
        val observable = model!!.d0(code, qqId)
        val callback = object : ResultCallback<Bean<UserInfo>>() {
            override fun onSuccess(data: Bean<UserInfo>) {
                if (data.code == 200 && data.data != null) {
                    // A null code is reported as a QQ login and any non-null code as WEIXIN, e.g.
                    // d0(null, qqId) reports "QQ" while d0(code, null) reports "WEIXIN".
                    handleLoginSuccess(data, if (code == null) "QQ" else "WEIXIN")
                } else {
                    view!!.a(Throwable(data.msg))
                }
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        if (context.getSystemService(Context.CONNECTIVITY_SERVICE)
                .let { it as ConnectivityManager }
                .activeNetworkInfo?.isAvailable == true
        ) {
            observable!!
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(99, null))
        }
    }

    /**
     * Fills AppStore before calling setValue, so observers registered in provideRepository see uid
     * and token already updated. Callers reach this only after checking that data.data is
     * non-null.
     */
    private fun handleLoginSuccess(data: Bean<UserInfo>, otherLoginType: String) {
        AppStore.uid = data.data?.id.toString()
        AppStore.accessToken = data.data?.access_token.toString()
        AppStore.userInfo = data.data
        AppStore.accessToken = data.data?.access_token
        AppStore.userInfoLiveData.setValue(data)
        //保存当前用户信息数据
        context?.let {
            // Preferences are written only when a context is still attached and the JSON
            // conversion returns a non-null string.
            val s = JsonHelper.toJson(data.data)
            if (s != null) {
                MiscUtils.savePreference(
                    it, "context", "userInfo", "title", s,
                    "content", "userInfo", 0, "userInfo", s
                )
            }
        }
        // Event 103 carries the login type string chosen by the caller: SHANYAN, QQ or WEIXIN.
        EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(103, otherLoginType))
    }
}

/*
 * Sends a request with no arguments through the repository and passes the result to the view
 * through the logout LiveData. provideRepository must run before i, since i writes into logout;
 * its observer forwards each value to view.W. i checks connectivity first. With a network, the
 * call is subscribed on an IO thread and delivered on the main thread; otherwise the error
 * callback fires at once with an empty Throwable and event 99 is posted.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyLogoutViewModelImpl() : BaseViewModel<e1, g1>(),f1 {
    lateinit var logout: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        logout = BaseLiveData<Bean<Any>>()
        // With a null owner, logout is still created, but values set on it reach no observer here.
        lifecycleOwner?.let { owner ->
            logout.observe(owner,Observer{
                view?.W(it)//数据更新，通知V层(Activity)
            })
        }
        return TaskRepository()
    }

    override fun i() {
        var context = getContext()!!
        var observable = model!!.i()
        var  callback =  object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                logout.setValue(t)
            }
            override fun onError(e: Throwable) {
                // view?. skips the call when no view is attached.
                view?.a(e)
            }
        }
         val manger = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manger.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable. observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        }else{
            //无网络：回调错误并发送事件99
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99,null));
        }
    }
}

/*
 * Requests data for a task id through the repository and hands the result to the view through
 * finishData. provideRepository must run before Q: it creates finishData, which Q writes, and it
 * attaches an observer that passes each value to view.T. Q checks connectivity first. With a
 * network, the request runs on an IO thread and its result arrives on the main thread; otherwise
 * the error callback runs at once and event 99 is posted.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** [c1]的实现类 */
class MyFinishTaskViewModelImpl() : BaseViewModel<b1, g1>(),
    c1 {

    /**
     * lateinit: it is assigned only in provideRepository, so reading it before that call throws.
     */
    lateinit var  finishData:BaseLiveData<Bean<FinishTaskBean>>
    override fun provideRepository(): BaseRepository {
        finishData = BaseLiveData<Bean<FinishTaskBean>>()
        // lifecycleOwner!! makes a set owner a precondition here, and LiveData drops this observer
        // once that owner is destroyed.
        finishData.observe(lifecycleOwner!!, Observer {
            view!!.T(it)//数据更新，通知V层(Activity)
        })
        return TaskRepository()
    }

    override fun Q(taskId:String) {
        var context = getContext()!!
        var observable = model!!.Q(taskId)
        var  callback =   object : ResultCallback<Bean<FinishTaskBean>>() {
            override fun onSuccess(t: Bean<FinishTaskBean>) {
                finishData.setValue(t)
            }
            override fun onError(e: Throwable) {
                view!!.a(e)
            }
        }

        val manger = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manger.activeNetworkInfo
         // A null activeNetworkInfo means there is no active network, which takes the error
         // branch.
         if (info != null && info.isAvailable) {
             observable.observeOn(AndroidSchedulers.mainThread())
                     .subscribeOn(Schedulers.io())
                     .subscribe(CallbackObserver(callback))
         }else{
             //无网络：回调错误并发送事件99
             callback.onError(Throwable())
             EventBus.getDefault().post(EventMessage(99,null));
         }

    }

}

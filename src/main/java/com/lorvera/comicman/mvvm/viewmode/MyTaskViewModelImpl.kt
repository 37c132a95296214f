/*
 * Loads a task list and completes tasks, handing each result to the view through live data.
 * provideRepository creates both BaseLiveData holders and observes them with anonymous observers
 * that cast the value and call the view's l0 or m, so it must run before t or e0. When no network
 * is available, both requests skip the call, report an error to the view's a and post event 99.
 * Otherwise the model's observable runs on io and delivers on the main thread.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k1
import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.Task
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyTaskViewModelImpl: BaseViewModel<j1, g1>(), k1 {
    /**
     * Both are lateinit and assigned only in provideRepository, so reading them before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getTaskList : BaseLiveData<Bean<Task>>
    lateinit var taskCompleted : BaseLiveData<Bean<Int>>

    override fun provideRepository(): BaseRepository {
        getTaskList = BaseLiveData()
        // The observer is bound to lifecycleOwner, which must be non-null here. Its unchecked cast
        // to Bean<Task> relies on the holder receiving Bean<Task> values, as t's onSuccess
        // supplies.
        getTaskList.observe(lifecycleOwner!!, object : Observer<Any> {
            override fun onChanged(it : Any) {
                view!!.l0(it as Bean<Task>)
            }
        })
        taskCompleted = BaseLiveData()
        taskCompleted.observe(lifecycleOwner!!, object: Observer<Any>{
            override fun onChanged(it: Any) {
                view!!.m(it as Bean<Int>)
            }

        })
        return TaskRepository()
    }

    /**
     * task_id and isDouble pass unchanged to the model; a success sets taskCompleted, whose
     * observer forwards the Bean<Int> to the view's m.
     */
    override fun e0(task_id: String, isDouble: String) {
        val context = getContext()!!
        val observable = model!!.e0(task_id, isDouble)
        val receiver = object : ResultCallback<Bean<Int>>() {
            override fun onError(e: Throwable) {
                view!!.a(e)
            }

            override fun onSuccess(bean: Bean<Int>) {
                taskCompleted.value = bean
            }

        }
        val connectivityManager = context.getSystemService("connectivity") as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, becomes false through ?: and takes
        // the error branch.
        if (activeNetworkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(receiver))
        } else {
            // No usable network: report an error and post event 99
            receiver.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    /**
     * Same check-then-subscribe flow as e0 but without arguments; a success publishes the
     * Bean<Task> into getTaskList for the view's l0.
     */
    override fun t() {
        val context = getContext()!!
        val observable = model!!.t()
        val receiver = object : ResultCallback<Bean<Task>>() {
            override fun onError(e: Throwable) {
                view!!.a(e)
            }

            override fun onSuccess(t: Bean<Task>) {
                getTaskList.value = t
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

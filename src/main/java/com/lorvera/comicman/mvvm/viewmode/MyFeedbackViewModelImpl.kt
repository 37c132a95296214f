/*
 * Sends feedback text and an email address, then reports the outcome to the view.
 * provideRepository creates the feedbackResult live data, observes it through the lifecycle owner
 * so each value reaches view.showFeedback, and returns a TaskRepository. submitFeedback subscribes
 * to the model's observable on the IO scheduler only when a network is available. Otherwise it
 * reports an error and posts event code 99.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.api.TaskRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyService
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FeedbackContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FeedbackView
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyFeedbackViewModelImpl: BaseViewModel<FeedbackView, AutoBuyService>(), FeedbackContract {

    //意见与反馈
    lateinit var feedbackResult: BaseLiveData<Bean<Any>>
    override fun provideRepository(): BaseRepository {
        feedbackResult = BaseLiveData()
        // Here the lifecycle owner is force-unwrapped, so this line throws NullPointerException
        // when no lifecycle owner exists. Because feedbackResult is assigned only in this method,
        // it must run before any successful submit.
        feedbackResult.observe(lifecycleOwner!!, Observer {
            view?.showFeedback(it)
        })
        return TaskRepository()
    }

    /**
     * content and email are passed to the model unchanged. The onSuccess parameter, also named
     * content, shadows the feedback text and holds the response Bean.
     */
    override fun submitFeedback(content: String, email: String) {
        val context = getContext()!!
        val observable = model!!.submitFeedback(content, email)
        val observer: ResultCallback<Bean<Any>> = object :
            ResultCallback<Bean<Any>>() {
            override fun onSuccess(content: Bean<Any>) {
                feedbackResult.value = content
            }

            override fun onError(error: Throwable) {
                view?.showError(error)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo counts as offline, and in that case the observable is never
        // subscribed.
        if (network?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            // The error callback runs synchronously on the calling thread, before the EventBus
            // post.
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }

    }


}

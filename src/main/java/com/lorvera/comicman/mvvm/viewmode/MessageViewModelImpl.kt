/*
 * Loads pages of system and interaction messages, marks a message as read, and passes each result
 * to the view. provideRepository creates one live data per operation, links each to a view
 * callback when a lifecycle owner exists, and returns the repository. Each action method gets an
 * observable from the model and subscribes to it only when a network is available. On success it
 * writes the result into the matching live data, whose observer passes it to the view. Errors and
 * the offline case both go to view.showError.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.api.MessageRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.MessageContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.MessageModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.MessageView
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.lorvera.comicman.mvvm.model.bean.message.MessageList
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MessageViewModelImpl:
    BaseViewModel<MessageView, MessageModel>(), MessageContract {
    //消息列表加载
    //系统消息列表
    lateinit var systemMessageList: BaseLiveData<Bean<MessageList<SystemMessage>>>
    
    //互动消息列表
    lateinit var interactMessageList: BaseLiveData<Bean<MessageList<InteractMessage>>>

    //标记为已读
    lateinit var readResult: BaseLiveData<Bean<Any>>

    /**
     * Creates the three live data and returns a MessageRepository. The fields are lateinit and are
     * assigned only here, so any success callback that runs before this method throws
     * UninitializedPropertyAccessException.
     */
    override fun provideRepository(): BaseRepository {
        systemMessageList = BaseLiveData()
        // Observers are only attached when a lifecycle owner is present
        lifecycleOwner?.let { owner ->
            systemMessageList.observe(owner, Observer{
                // With no lifecycle owner the value is still stored, but nothing passes it to the
                // view. If view is null when a value arrives, the call is skipped.
                view?.showSystemMessages(it)
            })
        }

        interactMessageList = BaseLiveData()
        lifecycleOwner?.let { owner ->
            interactMessageList.observe(owner, Observer{
                view?.showInteractMessages(it)
            })
        }

        readResult = BaseLiveData()
        lifecycleOwner?.let { owner ->
            readResult.observe(owner, Observer{
                view?.showReadResult(it)
            })
        }
        return MessageRepository()
    }

    /**
     * Passes page and limit to the model unchanged. On success the Bean is stored in
     * systemMessageList; on failure, or with no network, view.showError is called.
     */
    override fun loadSystemMessages(page: Int, limit: Int) {
        // The !! makes a missing context throw NullPointerException before any request is built.
        // model!! on the next line behaves the same way when model is null.
        val context = getContext()!!
        val observable = model!!.loadSystemMessages(page, limit)
        val observer: ResultCallback<Bean<MessageList<SystemMessage>>> = object :
            ResultCallback<Bean<MessageList<SystemMessage>>>() {
            override fun onSuccess(content: Bean<MessageList<SystemMessage>>) {
                systemMessageList.value = content
            }

            override fun onError(error: Throwable) {
                view?.showError(error)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when there is no active network. The safe call followed by ==
        // true treats null as unavailable, so the code subscribes only when a network is present
        // and reports itself available.
        val network = connectivityManager.activeNetworkInfo
        if (network?.isAvailable == true) {
            // subscribeOn moves the subscription to the IO scheduler wherever it sits in the
            // chain. observeOn delivers emissions on the Android main thread, where onSuccess
            // assigns the live-data value.
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            // When offline, the observable built above is never subscribed. The error callback
            // runs synchronously on the calling thread with a Throwable that has no message. Then
            // an EventMessage with code 99 and a null payload is posted to the default EventBus.
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
    /**
     * Same flow as loadSystemMessages, except the result is stored in interactMessageList and
     * reaches view.showInteractMessages.
     */
    override fun loadInteractMessages(page: Int, limit: Int) {
        val context = getContext()!!
        val observable = model!!.loadInteractMessages(page, limit)
        val observer: ResultCallback<Bean<MessageList<InteractMessage>>> = object :
            ResultCallback<Bean<MessageList<InteractMessage>>>() {
            override fun onSuccess(content: Bean<MessageList<InteractMessage>>) {
                interactMessageList.value = content
            }

            override fun onError(error: Throwable) {
                view?.showError(error)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        if (network?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }

    /**
     * messageId may be null and is passed to the model as is. The Bean<Any> result goes to
     * readResult, whose observer calls view.showReadResult.
     */
    override fun setRead(messageId: String?) {
        val context = getContext()!!
        val observable = model!!.setRead(messageId)
        val observer: ResultCallback<Bean<Any>> = object :
            ResultCallback<Bean<Any>>() {
            override fun onSuccess(content: Bean<Any>) {
                readResult.value = content
            }

            override fun onError(error: Throwable) {
                view?.showError(error)
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetworkInfo
        if (network?.isAvailable == true) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            // As in the load methods, having no network reports an error and posts the code-99
            // event instead of subscribing to the model's observable.
            observer.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }

}

/*
 * Fetches popup settings and popup content from a repository and passes each result to the view.
 * provideRepository creates two live-data holders and, when a lifecycle owner exists, ties each
 * one to a view callback. Each fetch method checks connectivity first, then either fails at once
 * or subscribes to the model's stream, and it writes successes into its holder.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PopControllerModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PopControllerView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PopControllerViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.api.PopupRepository
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PopControllerViewModelImpl : BaseViewModel<PopControllerView, PopControllerModel>(),PopControllerViewModel {

    /**
     * Created in provideRepository; a fetch that succeeds before that call would throw on this
     * uninitialised property.
     */
    lateinit var popSwitch:BaseLiveData<Bean<PopSwitchBean>>
    lateinit var popContentBean:BaseLiveData<Bean<PopContentBean>>
    override fun provideRepository(): BaseRepository {
        popSwitch = BaseLiveData()
        // With no lifecycle owner no observer is attached, so stored values never reach the view.
        lifecycleOwner?.let {
            popSwitch.observe(it, Observer<Bean<PopSwitchBean>> { view?.onPopSwitch(it) })
        }
        popContentBean = BaseLiveData()
        lifecycleOwner?.let {
            popContentBean.observe(it, Observer<Bean<PopContentBean>> { view?.onPopContent(it) })
        }
        return PopupRepository()
    }

    /**
     * Needs a non-null context and model; either null throws NullPointerException before the
     * network check.
     */
    override fun getPopContent() {
        val context = context!!
        val ob = model!!.getPopContent()

        // Errors reach the view directly, but successes reach it only through the live-data
        // observer.
        val subscriber = object : ResultCallback<Bean<PopContentBean>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<PopContentBean>) {
                popContentBean.value = t
            }


        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // When offline the model's stream is left unsubscribed, and the view gets a message-less
        // Throwable on the calling thread.
        if(info == null || !info.isAvailable){
            // offline: report the failure and broadcast event 99
            subscriber.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }else{
            // The request runs on the io scheduler, and callbacks move to the main thread, where
            // setting a live-data value is allowed.
            ob.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(subscriber))
        }
    }

    /**
     * Same flow as getPopContent, ending in popSwitch and onPopSwitch.
     */
    override fun getPopSwitch() {
        val context = context!!
        val ob = model!!.getPopSwitch()

        val subscriber = object : ResultCallback<Bean<PopSwitchBean>>(){
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<PopSwitchBean>) {
                popSwitch.value = t
            }


        }

        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        if(info == null || !info.isAvailable){
            // offline: report the failure and broadcast event 99
            subscriber.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }else{
            ob.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(subscriber))
        }
    }
}

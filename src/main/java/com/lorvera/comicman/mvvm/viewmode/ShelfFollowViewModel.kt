/*
 * Sends follow and unfollow requests for a work id and passes each response to the view.
 * provideRepository builds two LiveData fields watched by ShelfFollowObserver, so writing a
 * response into one reaches onFollowResult or onUnfollowResult. A request runs only when a network
 * is active; otherwise the error path runs at once.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import com.bytedance.sdk.commonsdk.biz.proguard.api.FollowRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FollowViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShelfFollowViewModel: BaseViewModel<FollowView, FollowModel>(),
    FollowViewModel {

    /**
     * Set only in provideRepository; reading either before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var followResult: BaseLiveData<Bean<String>>
    lateinit var unfollowResult: BaseLiveData<Bean<String>>
    override fun provideRepository(): BaseRepository {
        followResult=BaseLiveData<Bean<String>>()
        // lifecycleOwner must be non-null here; the observers with kind 0 and 1 map to follow and
        // unfollow results.
        followResult!!.observe(this!!.lifecycleOwner!!, ShelfFollowObserver<Bean<String>>(0, this))
        unfollowResult=BaseLiveData<Bean<String>>()
        unfollowResult!!.observe(this!!.lifecycleOwner!!, ShelfFollowObserver<Bean<String>>(1, this))
        return FollowRepository()
    }

    override fun follow(workId: String) {
        val context: Context = getContext()!!
        val observable: Observable<Bean<String>> = model!!.follow(workId)
        val callback: ResultCallback<Bean<String>> =
            object : ResultCallback<Bean<String>>() {
                override fun onSuccess(bean: Bean<String>) {
                    // Only a 200 code posts event 108, but the bean is stored below whatever its
                    // code, so the view sees failed responses too.
                    if (bean!!.code == 200) {
                        EventBus.getDefault().post(EventMessage(108, workId))
                    }
                    // Setting value directly is allowed here because observeOn delivers onSuccess
                    // on the main thread.
                    followResult!!.value = bean
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }
        val manager: ConnectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, which takes the else branch.
        val info: NetworkInfo? = manager.activeNetworkInfo
        if (info != null && info.isAvailable()) {
            // The request runs on the io scheduler and its results come back on the main thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<String>>(callback))
        } else {
            // Offline, the view gets a Throwable with no message, synchronously on the calling
            // thread, and event 99 is posted with a null payload.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99,null))
        }
    }

    /**
     * Mirrors follow, but calls model.unfollow, posts event 109 on a 200 code and writes to
     * unfollowResult.
     */
    override fun unfollow(workId: String) {
        val context: Context = getContext()!!
        val observable: Observable<Bean<String>> = model!!.unfollow(workId)
        val callback: ResultCallback<Bean<String>> =
            object : ResultCallback<Bean<String>>() {
                override fun onSuccess(bean: Bean<String>) {
                    if (bean!!.code == 200) {
                        EventBus.getDefault().post(EventMessage(109, workId))
                    }
                    unfollowResult!!.value = bean
                }

                override fun onError(e: Throwable) {
                    view?.onError(e)
                }
            }
        val manager: ConnectivityManager =
            context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info: NetworkInfo? = manager.activeNetworkInfo
        if (info != null && info.isAvailable()) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver<Bean<String>>(callback))
        } else {
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage(99,null))
        }
    }


    

}

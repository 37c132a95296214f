/*
 * Loads a comic list from the repository and hands it to the view through a LiveData field.
 * provideRepository creates that field and observes it so each value reaches view.showLikeResult;
 * it must run before loadLike, which writes the field on success. loadLike first checks
 * connectivity: if offline, it reports an error and posts an event without subscribing; otherwise
 * it subscribes.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.api.ComicRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ComicDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LikeView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.LikeContract
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComicLikeViewModelImpl :
    BaseViewModel<LikeView, ComicDataSource>(), LikeContract {


    /**
     * Assigned only in provideRepository; using it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var like: BaseLiveData<Bean<List<Comic>>>

    override fun provideRepository(): BaseRepository {
        like = BaseLiveData<Bean<List<Comic>>>()
        // The `!!` throws if no lifecycle owner is set, so setup fails at once instead of leaving
        // the field without an observer.
        like.observe(lifecycleOwner!!, Observer { view?.showLikeResult(it) })
        return ComicRepository()
    }


    override fun loadLike() {

        val context = super.getContext()!!
        val observable = model!!.getComicList()
        val resultCallback = object : ResultCallback<Bean<List<Comic>>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<List<Comic>>) {
                like.value = t
            }
        }

        // A null network info and one that reports unavailable both count as offline; in that case
        // the observable built above is never subscribed.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            resultCallback.onError(Throwable())
            // tell listeners that no network is available
            val eventMessage = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(eventMessage)
        } else{
            // The fetch runs on an IO thread, while onSuccess and onError run on the main thread,
            // where like.value is set.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(resultCallback))

        }

    }
}

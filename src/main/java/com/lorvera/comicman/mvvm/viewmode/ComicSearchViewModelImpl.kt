/*
 * Fetches search pages and hot banner lists from the repository and gives each to the view through
 * its own LiveData field. provideRepository creates both fields and, when a lifecycle owner
 * exists, observes them so new values reach showSearchResult and showHotResult; it must run before
 * getBanners or getPage write to them. Both request methods work the same way: they build the
 * observable and a callback, then check connectivity. If offline, they report an error and post an
 * event. Otherwise they subscribe on the IO scheduler and deliver results on the main thread.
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
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SearchView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SearchContract
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ComicSearchViewModelImpl :
    BaseViewModel<SearchView, ComicDataSource>(), SearchContract {

    lateinit var search: BaseLiveData<Bean<Page>>
    /**
     * Like search, it is assigned only in provideRepository; writing it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hot: BaseLiveData<Bean<List<BannerInfo>>>

    override fun provideRepository(): BaseRepository {
        search = BaseLiveData<Bean<Page>>()
        // A null lifecycleOwner is tolerated here: the field is still created but gets no
        // observer, so later values never reach the view.
        lifecycleOwner?.let { owner -> search.observe(owner, Observer { view?.showSearchResult(it) }) }
        hot = BaseLiveData<Bean<List<BannerInfo>>>()
        lifecycleOwner?.let { owner -> hot.observe(owner, Observer { view?.showHotResult(it) }) }
        return ComicRepository()

    }

    override fun getBanners(plat: String?) {
        val context = super.getContext()!!
        // The observable is built before the network check, so it exists even when offline, but it
        // is subscribed only in the else branch.
        val observable = model!!.getBanners(plat)
        val resultCallback = object : ResultCallback<Bean<List<BannerInfo>>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(bean: Bean<List<BannerInfo>>) {
                hot.value = bean
            }
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            // The view gets a plain Throwable with no message; the event posted next is what marks
            // this case as offline.
            resultCallback.onError(Throwable())
            // tell listeners that no network is available
            val eventMessage = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(eventMessage)
        } else{
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(resultCallback))

        }


    }

    override fun getPage(value: String, page: Int, limit: Int) {
        val context = super.getContext()!!
        // page and limit pass straight to the repository with no range check here; the
        // connectivity handling below matches getBanners.
        val observable = model!!.getPage(value,page,limit)
        val resultCallback = object : ResultCallback<Bean<Page>>() {
            override fun onError(e: Throwable) {
                view?.onError(e)
            }

            override fun onSuccess(t: Bean<Page>) {
                search.value = t
            }
        }

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo == null || !networkInfo.isAvailable) {
            resultCallback.onError(Throwable())
            // tell listeners that no network is available
            val eventMessage = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(eventMessage)
        } else{
            // Callbacks arrive on the main thread, so search.value is set there and not on the IO
            // thread that does the fetch.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(resultCallback))

        }
    }
}

/*
 * Loads categories and filtered, paged category results through HomeRepository and passes them to
 * the view. provideRepository creates two live-data holders with observers that forward values to
 * the view's l or q method, so it must run before k or l0, whose success callbacks write those
 * holders. Both loaders check the network first. When online, the request runs on the IO scheduler
 * and its result is set on a holder from the main thread. When offline, the view's a method gets a
 * bare Throwable and an EventMessage with code 99 is posted on the default EventBus.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d0
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.HomeDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.Category
import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeCategoryViewModelImpl: BaseViewModel<c0, HomeDataSource>(),
    d0 {
    //定义liveData
    lateinit var getCategory: BaseLiveData<Bean<List<Category>>>
    lateinit var getCategoryDetails: BaseLiveData<Bean<Page>>
    override fun provideRepository(): BaseRepository {
        getCategory = BaseLiveData()
        val categoryListObserver = object : Observer<Bean<List<Category>>> {
            override fun onChanged(t: Bean<List<Category>>) {
                view?.l(t)
            }
        }
        lifecycleOwner?.let { getCategory.observe(it, categoryListObserver) }
        getCategoryDetails = BaseLiveData()
        val categoryPageObserver = object : Observer<Bean<Page>> {
            override fun onChanged(t: Bean<Page>) {
                view?.q(t)
            }
        }
        lifecycleOwner?.let { getCategoryDetails.observe(it, categoryPageObserver) }
        return HomeRepository()
    }



    override fun k(id: Int, free: Int, status: Int, hot: Int, page: Int, limit: Int) {
        // Both context and model must be set before this call, because the !! operators throw
        // NullPointerException on null.
        val mContext = context!!
        // The six filter and paging arguments go to getFilteredComics unchanged, and the result
        // lands in getCategoryDetails.
        val observable = model!!.getFilteredComics(id, free, status, hot, page, limit)
        var result = object : ResultCallback<Bean<Page>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }
            override fun onSuccess(t: Bean<Page>) {
                getCategoryDetails.value = t
            }
        }
        val manager: ConnectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
        // A null activeNetworkInfo makes the elvis expression false, so having no network at all
        // takes the offline branch.
        if (networkInfo?.isAvailable ?: false) {
            // subscribeOn moves the request to the IO pool, while observeOn brings onSuccess back
            // to the main thread, where the holder's value is set.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(result))
        } else {
            // No request is made here, and the error reaches the view synchronously before the
            // event is posted.
            result.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

    override fun l0() {
        val mContext = context!!
        // This follows the same flow as k but takes no arguments; results go to getCategory and
        // from there to the view's l method.
        val observable = model!!.getCategories()
        var result = object : ResultCallback<Bean<List<Category>>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }

            override fun onSuccess(t: Bean<List<Category>>) {
                getCategory.value = t
            }
        }
        val manager: ConnectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
        if (networkInfo?.isAvailable ?: false) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(result))
        } else {
            result.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }
}

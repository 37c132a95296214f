/*
 * Fetches pages from HomeRepository's getHomePage into getFreeList and forwards each result to the
 * view's o method. provideRepository must run first, since it creates the holder that C's success
 * callback writes. When no network is available, C skips the request, reports a bare Throwable to
 * the view's a method and posts an EventMessage with code 99 on the default EventBus.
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
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f0
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.HomeDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.Page
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeFreeListViewModelImpl: BaseViewModel<e0, HomeDataSource>(),
    f0 {
    //定义liveData
    lateinit var getFreeList: BaseLiveData<Bean<Page>>


    override fun provideRepository(): BaseRepository {
        getFreeList = BaseLiveData()
        // The observer is attached only when lifecycleOwner is non-null; otherwise results set on
        // getFreeList never reach the view.
        val categoryListObserver = object : Observer<Bean<Page>> {
            override fun onChanged(t: Bean<Page>) {
                view?.o(t)
            }
        }
        lifecycleOwner?.let { getFreeList.observe(it, categoryListObserver) }
        return HomeRepository()
    }




    override fun C(page:Int, limit:Int) {
        // C needs non-null context and model, and page and limit pass unchanged to getHomePage.
        val mContext = context!!
        val observable = model!!.getHomePage(page, limit)
        var result = object : ResultCallback<Bean<Page>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }
            override fun onSuccess(bean: Bean<Page>) {
                getFreeList.value = bean

            }
        }
        val manager: ConnectivityManager = mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo: NetworkInfo? = manager?.activeNetworkInfo
        // Null network info counts as offline. When online, the work runs on the IO scheduler and
        // onSuccess runs on the main thread.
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

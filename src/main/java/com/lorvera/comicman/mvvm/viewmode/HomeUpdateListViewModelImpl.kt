/*
 * Loads pages of home updates into updateList, which the view follows through an observer attached
 * in provideRepository only when a lifecycle owner exists. b0 requests one page from the model and
 * checks connectivity first. When offline, it reports a bare error to the view's a and posts an
 * event; otherwise it fetches on an io thread and delivers results on the main thread.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.HomeDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m0
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.x6.e
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeUpdateListViewModelImpl :
    BaseViewModel<l0, HomeDataSource>(),
    m0 {
    /**
     * Created at construction, unlike the lateinit fields of the other home view models, so b0 can
     * set it even if no observer was attached.
     */
    var updateList: BaseLiveData<Bean<List<HomeUpdateBean>>> =
        BaseLiveData<Bean<List<HomeUpdateBean>>>()

    override fun provideRepository(): BaseRepository {
        val repository = HomeRepository()
        // e receives this view model and returns the Observer attached below; successful pages
        // reach the view only through it.
        val observer: Observer<Bean<List<HomeUpdateBean>>> = e(this)
        lifecycleOwner?.let { updateList.observe(it, observer) }
        return repository
    }

    /**
     * With page 2 and limit 20 this requests getUpdates(2, 20); each success sets that page as the
     * new value and merges nothing with earlier pages.
     */
    override fun b0(page: Int, limit: Int) {
        val context = context!!
        val observable = model!!.getUpdates(page, limit)
        val callback = object : ResultCallback<Bean<List<HomeUpdateBean>>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }

            override fun onSuccess(t: Bean<List<HomeUpdateBean>>) {
                updateList.setValue(t)
            }
        }

        // Without an available network the error goes to the callback and event 99 is posted
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            callback.onError(Throwable())
            val eventMessage = EventMessage(99, null)
            EventBus.getDefault().post(eventMessage)
            return
        }

        // As in the other home view models, the fetch runs on an io thread and onSuccess and
        // onError run on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(CallbackObserver(callback))
    }
}

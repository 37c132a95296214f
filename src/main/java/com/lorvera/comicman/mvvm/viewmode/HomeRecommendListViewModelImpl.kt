/*
 * Fetches one page of section banners and passes them to the view through the getRecommendList
 * live data. provideRepository creates that field, attaches an observer that forwards each value
 * to the view's P when a lifecycle owner exists, and returns a HomeRepository. It has to run
 * before F, because F's success callback writes that field. F checks connectivity before
 * subscribing, and errors from either path reach the view's a.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.HomeDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.i0
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRecommendListViewModelImpl :
    BaseViewModel<h0, HomeDataSource>(),
    i0 {

    /**
     * lateinit: reading it before provideRepository runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var getRecommendList: BaseLiveData<Bean<List<BannerInfo>>>

    override fun provideRepository(): BaseRepository {
        getRecommendList =
            BaseLiveData<Bean<List<BannerInfo>>>()
        val observer = Observer<Bean<List<BannerInfo>>> {
            view?.P(it)
        }
        lifecycleOwner?.let { getRecommendList.observe(it, observer) }
        return HomeRepository()
    }

    override fun F(id: String, page: Int, limit: Int) {
        val context = context!!
        // The observable is created here, but the offline branch below returns without subscribing
        // to it.
        val observable = model!!.getSectionBanners(id, page, limit)
        val callback = object : ResultCallback<Bean<List<BannerInfo>>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }

            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                getRecommendList.setValue(t)
            }
        }

        // Without an available network the error goes to the callback and event 99 is posted
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            // This Throwable has no message or cause, unlike errors that come from the
            // subscription.
            callback.onError(Throwable())
            val eventMessage = EventMessage(99, null)
            EventBus.getDefault().post(eventMessage)
            return
        }
        // subscribeOn applies to the source wherever it sits in the chain, so the request runs on
        // an io thread while observeOn delivers both callbacks on the main thread.
        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(CallbackObserver(callback))
    }
}

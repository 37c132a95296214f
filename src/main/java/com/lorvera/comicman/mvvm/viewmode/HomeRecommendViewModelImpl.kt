/*
 * Loads two separate feeds for a platform value, top banners and recommendations, and hands each
 * to the view through its own live-data field. provideRepository creates both fields, binds their
 * observers to the lifecycle owner and returns a HomeRepository, so it must run before L or R can
 * deliver a result. L and R share one path: build the request from the model, report a bare error
 * and post an event when no network is available, otherwise fetch on an io thread and handle the
 * result on the main thread.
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
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k0
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeRecommendViewModelImpl :
    BaseViewModel<j0, HomeDataSource>(),
    k0 {
    /**
     * Holds success values from L; observed in provideRepository and forwarded to the view's i.
     */
    lateinit var banner: BaseLiveData<Bean<List<BannerInfo>>>
    /**
     * Holds success values from R; forwarded to the view's n.
     */
    lateinit var recommend: BaseLiveData<Bean<List<Recommend>>>

    override fun provideRepository(): BaseRepository {
        banner =
            BaseLiveData()
        // lifecycleOwner!! throws if provideRepository runs without a lifecycle owner, and view!!
        // in the observer throws if a value arrives while view is null.
        banner.observe(lifecycleOwner!!, Observer {
            view!!.i(it)
        })
        recommend =
            BaseLiveData()
        recommend.observe(lifecycleOwner!!, Observer {
            view!!.n(it)
        })
        return HomeRepository()
    }

    /**
     * Both a failed request and the offline check reach the view through j; only the offline path
     * also posts the event.
     */
    override fun L(plat: Int) {
        val context = context!!
        val observable = model!!.getTopBanners(plat)
        val callback =
            object : ResultCallback<Bean<List<BannerInfo>>>() {
                override fun onSuccess(data: Bean<List<BannerInfo>>) {
                    banner.setValue(data)
                }

                override fun onError(e: Throwable) {
                    view!!.j(e)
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

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(CallbackObserver(callback))
    }

    /**
     * Same flow as L but with getRecommend, the recommend field and the view's a; L and R check
     * connectivity separately and write to different fields.
     */
    override fun R(plat: Int) {
        val context = context!!
        val observable = model!!.getRecommend(plat)
        val callback =
            object : ResultCallback<Bean<List<Recommend>>>() {
                override fun onSuccess(data: Bean<List<Recommend>>) {
                    recommend.setValue(data)
                }

                override fun onError(e: Throwable) {
                    view!!.a(e)
                }
            }

        // Without an available network the error goes to the callback and event 99 is posted
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            // Each offline call posts its own event, so calling L and R while offline posts event
            // 99 twice.
            callback.onError(Throwable())
            val eventMessage = EventMessage(99, null)
            EventBus.getDefault().post(eventMessage)
            return
        }

        observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(CallbackObserver(callback))
    }
}

/*
 * Fetches two lists for the view through HomeRepository: the leaderboards via N and one category's
 * banners via O. provideRepository builds the rankList and rankDetail live data and, if a
 * lifecycle owner exists, observes them so each value goes to view.o0 or view.S. It has to run
 * before N or O, whose success callbacks write to those lateinit fields. N and O follow one path:
 * build the repository observable, then subscribe on the IO scheduler and observe on the main
 * thread if a network is available, or else report an error and post an event. O also records its
 * id in detailId so only the newest category's reply updates rankDetail.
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
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o0
import com.bytedance.sdk.commonsdk.biz.proguard.api.HomeRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LeaderboardViewModelImpl :
    BaseViewModel<n0, HomeDataSource>(),
    o0 {
    lateinit var rankList: BaseLiveData<Bean<List<LeaderboardBean>>>
    lateinit var rankDetail: BaseLiveData<Bean<List<BannerInfo>>>

    override fun provideRepository(): BaseRepository {
        rankList = BaseLiveData()
        // Both observers are registered only if a lifecycle owner is present at this point;
        // otherwise values set later by N or O reach no view.
        lifecycleOwner?.let {
            rankList.observe(it, object : Observer<Bean<List<LeaderboardBean>>> {
                override fun onChanged(list: Bean<List<LeaderboardBean>>?) {
                    view?.o0(list!!)
                }
            })
        }
        rankDetail = BaseLiveData()
        lifecycleOwner?.let {
            rankDetail.observe(it, object : Observer<Bean<List<BannerInfo>>> {
                override fun onChanged(bannerInfoList: Bean<List<BannerInfo>>?) {
                    view?.S(bannerInfoList!!)
                }
            })
        }
        return HomeRepository()
    }

    override fun N() {
        val context: Context = context!!
        var observable: Observable<Bean<List<LeaderboardBean>>>? = null
        observable = model!!.getLeaderboards()
        val callback = object :
            ResultCallback<Bean<List<LeaderboardBean>>>() {
            override fun onError(e: Throwable) {
                view?.a(e)
            }

            override fun onSuccess(t: Bean<List<LeaderboardBean>>) {
                rankList!!.setValue(t)
            }
        }
        val info =
            (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        // A null activeNetworkInfo means no active network; then the leaderboard observable is
        // never subscribed and the error path runs instead.
        if (info != null && info.isAvailable) {
            observable!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event code 99
            callback.onError(Throwable())
            val event: EventMessage<*> = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(event)
        }
    }

    // The type id of the latest detail request; an older request's reply is not posted.
    private var detailId: String? = null

    override fun O(id: String) {
        // Recorded before subscribing, so the check in onSuccess compares against the id of the
        // newest call to O.
        detailId = id
        val context: Context = context!!
        var observable: Observable<Bean<List<BannerInfo>>>? = null
        observable = model!!.getCategoryBanners(id)
        val callback = object :
            ResultCallback<Bean<List<BannerInfo>>>() {
            override fun onError(e: Throwable) {
                // Errors are forwarded for every call, without the detailId check that successes
                // go through.
                view?.a(e)
            }

            override fun onSuccess(t: Bean<List<BannerInfo>>) {
                // Example: O("5") then O("7") leaves detailId at "7"; if the reply for "5" arrives
                // afterwards, "5" == "7" is false and it is dropped, while the reply for "7" is
                // set.
                if (id == detailId) rankDetail!!.setValue(t)
            }
        }
        val info =
            (context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable!!.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event code 99
            callback.onError(Throwable())
            val event: EventMessage<*> = EventMessage<Any?>(99, null)
            EventBus.getDefault().post(event)
        }
    }
}

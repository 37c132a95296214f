/*
 * Loads one page of a video list through VideoRepository and passes each reply to the view: x
 * starts the request, a success is stored in videoList, and the observer set up in
 * provideRepository forwards it to the view's g. Failures go to the view's f. provideRepository
 * must run before x, because it creates videoList.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c3
import com.bytedance.sdk.commonsdk.biz.proguard.api.VideoRepository
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VideoListVideoModelImpl :
    BaseViewModel<b3, c3>(), a3 {
    /**
     * Created in provideRepository; as a lateinit field, any access before that call throws.
     */
    lateinit var videoList:BaseLiveData<Bean<String>>
    override fun provideRepository(): BaseRepository {
        videoList = BaseLiveData()
        // The view is fed only if a lifecycle owner exists at this moment; otherwise later values
        // still land in videoList, but nothing forwards them.
        lifecycleOwner?.let { owner ->
            videoList.observe(owner, object : Observer<Any> {
                override fun onChanged(t: Any) {
                    view?.g(t as Bean<String>)
                }
            })
        }
        return VideoRepository()
    }

    // The page of the latest request; an older request's reply or failure is not passed on.
    private var latestPage = 0

    override fun x(page: Int, limit: Int) {
        latestPage = page
        // x needs context and model already set, or these !! throw before any request starts.
        val context = context!!
        val observable = model!!.x(page, limit)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(t: Bean<String>) {
                // Example: x(1) then x(2) sets latestPage to 2, so a late reply for page 1 is
                // dropped. Two calls for the same page both get through.
                if (page == latestPage) videoList.value = t
            }

            override fun onError(e: Throwable) {
                if (page == latestPage) view?.f()
            }
        }
        // Only subscribe when a network is available; otherwise report failure and post event 99
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (connectivityManager.activeNetworkInfo?.isAvailable == true) {
            // The request runs on an IO thread, and onSuccess and onError run on the Android main
            // thread.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // Runs synchronously; page still equals latestPage here, so the view's f is called at
            // once.
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any?>(99, null))
        }
    }

}

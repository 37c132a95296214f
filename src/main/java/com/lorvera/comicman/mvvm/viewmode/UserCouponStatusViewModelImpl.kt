/*
 * Fetches coupon status and the number of video unlocks from the repository and publishes them
 * through two LiveData fields. provideRepository creates a UserRepository and attaches
 * CouponStatusObserver and VideoUnlockObserver to those fields. Each fetch method checks
 * connectivity first. With a network it subscribes on the io scheduler and delivers on the main
 * thread; without one it reports an error to the view and posts an EventBus event.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponStatusContract
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PrivacyRepository
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.observer.CouponStatusObserver
import com.bytedance.sdk.commonsdk.biz.proguard.observer.VideoUnlockObserver
import com.bytedance.sdk.commonsdk.biz.proguard.api.UserRepository
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserCouponStatusViewModelImpl :
    BaseViewModel<CouponErrorView, PrivacyRepository>(),
    CouponStatusContract {

    //优惠券状态数据
    val couponStatusData =
        BaseLiveData<Bean<CouponStatus>>()

    //解锁视频数量数据
    val videoUnlockData = BaseLiveData<Bean<VideoUnlockNum>>()

    /**
     * Observers are attached only when lifecycleOwner is non-null; otherwise values still land in
     * the LiveData fields but nothing forwards them.
     */
    override fun provideRepository(): BaseRepository {
        val repository = UserRepository()
        lifecycleOwner?.let { couponStatusData.observe(it, CouponStatusObserver(this)) }
        lifecycleOwner?.let { videoUnlockData.observe(it, VideoUnlockObserver(this)) }
        return repository
    }

    /**
     * 获取优惠券状态
     */
    override fun getCouponStatus() {
        // Throws if the view model has no context; the context is used only for the connectivity
        // lookup below.
        val ctx = context!!
        val observable = (model as PrivacyRepository).getCouponStatus()
        val callback = object : ResultCallback<Bean<CouponStatus>>() {
            override fun onSuccess(t: Bean<CouponStatus>) {
                // This runs on the main thread because of observeOn below, and setting value on a
                // LiveData requires the main thread.
                couponStatusData.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        //先判断网络是否可用
        val systemService = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
        val cm = systemService as ConnectivityManager
        val info = cm.activeNetworkInfo
        // Only an active network that reports itself available starts the request; a null
        // activeNetworkInfo means there is no connection.
        if (info != null && info.isAvailable) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            // Without a network the callback's own onError runs synchronously with a bare
            // Throwable, so the view sees the same error path as a failed request; then event code
            // 99 is broadcast with no payload.
            callback.onError(Throwable())
            //无网络时发送事件
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }

    /**
     * 解锁视频数量数据
     */
    override fun getVideoUnlockNum() {
        val ctx = context!!
        // Same connectivity gate and threading as getCouponStatus, but the result goes to
        // videoUnlockData.
        val observable = (model as PrivacyRepository).getVideoUnlockNum()
        val callback = object : ResultCallback<Bean<VideoUnlockNum>>() {
            override fun onSuccess(t: Bean<VideoUnlockNum>) {
                videoUnlockData.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        //先判断网络是否可用
        val systemService = ctx.getSystemService(Context.CONNECTIVITY_SERVICE)
        val cm = systemService as ConnectivityManager
        val info = cm.activeNetworkInfo
        if (info != null && info.isAvailable) {
            observable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            //无网络时发送事件
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
}

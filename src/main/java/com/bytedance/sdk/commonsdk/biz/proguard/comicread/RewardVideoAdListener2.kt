/*
 * Acts on the close of a rewarded video in the reading screen, depending on adScene. Scenes 1 and
 * 4 ask the server to unlock the current chapter and pass the reply to UnlockChapterReceiver.
 * Scene 2 completes a task through the task view model, and other scenes do nothing. The unlock
 * request is sent only when a network is available. All callbacks except onAdClose are empty.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.Context
import android.net.ConnectivityManager
import com.bytedance.sdk.commonsdk.biz.proguard.api.ComicApi
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.net.ServiceFactory
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * autoPlay is only passed on to UnlockChapterReceiver.
 */
class RewardVideoAdListener2(
    private val activity: ComicReadActivity,
    private val adScene: Int,
    private val autoPlay: Boolean?
) : AdCallback<TTRewardVideoAd> {

    override fun onAdLoaded(group: AdGroup<TTRewardVideoAd>) {}

    override fun onAdStart() {}

    override fun onAdShow() {}

    override fun onRewardFailed(s: String?) {}

    override fun onRewardEarned() {}

    override fun onVideoComplete() {}

    override fun onAdClose() {
        when (adScene) {
            1 -> {
                // Built before the network check so that one receiver handles both the server
                // reply and the offline error.
                val subscriber =
                    UnlockChapterReceiver(activity, autoPlay)
                val context = activity.activity
                val service = ServiceFactory.getRetrofit().create(ComicApi::class.java)
                // The !! throws if there is no current chapter or its chapter_id is null.
                val observable = service.watchAdUnlockChapter(
                    activity.currentChapter?.chapter_id!!,
                    0
                )
                val activeNetworkInfo =
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    // Subscription work runs on the io scheduler, and results arrive on the main
                    // thread through CallbackObserver.
                    observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(
                            CallbackObserver(subscriber))
                } else {
                    // Offline path: the receiver gets a bare Throwable and code 99 is posted on
                    // EventBus, with no request made.
                    subscriber.onError(Throwable())
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any?>(
                        99,
                        null
                    ))
                }

            }
            // Scene 2 only calls completeTask with "22" and "1"; no unlock request is made.
            2 -> activity.taskViewModel.completeTask(
                "22",
                "1"
            )
            // Scene 4 repeats scene 1's unlock steps line for line.
            4 -> {
                val subscriber =
                    UnlockChapterReceiver(activity, autoPlay)
                val context = activity.activity
                val service = ServiceFactory.getRetrofit().create(ComicApi::class.java)
                val observable = service.watchAdUnlockChapter(
                    activity.currentChapter?.chapter_id!!,
                    0
                )
                val activeNetworkInfo =
                    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                    observable.observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io()).subscribe(
                            CallbackObserver(subscriber))
                } else {
                    subscriber.onError(Throwable())
                    org.greenrobot.eventbus.EventBus.getDefault().post(EventMessage<Any?>(
                        99,
                        null
                    ))
                }
            }
        }
    }

    override fun onAdClick() {

    }

    override fun onAdFailed(any: Any) {

    }

    override fun onAdError(s: String?) {

    }
}

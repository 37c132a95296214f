/*
 * Handles a tap on a comment's like button: logged-out users are sent to the login flow, and
 * logged-in users get a short vibration and a like or unlike request for that comment. The request
 * runs on an IO thread and its result comes back on the main thread. On a 200 reply an EventBus
 * message is posted carrying the comment id, so subscribers update the UI; the comment object
 * itself is not changed here. Without a network connection, no request is sent and a separate
 * event is posted instead.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.os.VibrationEffect
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util.VibratorHolder
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.databinding.ItemComicDetailsCommentBinding
import com.lorvera.comicman.mvvm.model.bean.comment.Comment
import com.lorvera.comicman.mvvm.view.adapter.ComicDetailsCommentViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentLikeClickListener(
    val comment: Comment,
    val adapter: ComicDetailsCommentViewAdapter,
    binding: ItemComicDetailsCommentBinding
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // A null userInfo means not logged in, which leads to the login branch at the end.
        if (adapter.userInfo != null) {
            val vibrator = VibratorHolder.vibrator
            // 20 ms of haptic feedback; API 26 and up use VibrationEffect, where -1 is the default
            // amplitude.
            if (vibrator.hasVibrator()) {//加入震动反馈
                if (Build.VERSION.SDK_INT >= 26) {
                    vibrator
                        .vibrate(VibrationEffect.createOneShot(20, -1))
                } else {
                    vibrator.vibrate(20L)
                }
            }
            // The tap toggles the current state: any value other than 1 counts as not liked, so
            // true here sends a like and false sends an unlike.
            val isLike = comment.isLike != 1
            val context = adapter.context
            val helper = adapter.helper
            // Throws if the comment has no id, before any request is built.
            val id = comment.id!!
            val observable: Observable<Bean<Any>> = helper.service.likeComment(id, isLike)
            val callback = object : ResultCallback<Bean<Any>>() {
                override fun onSuccess(t: Bean<Any>) {
                    // Only code 200 posts an event; any other code and onError are silently
                    // ignored.
                    if (t.code == 200) {
                        // Event code 126 follows a like and 127 follows an unlike, both carrying
                        // the comment id.
                        if (isLike) {
                            EventBus.getDefault()
                                .post(
                                    EventMessage<String>(
                                        126,
                                        comment.id
                                    )
                                )
                        } else {
                            EventBus.getDefault()
                                .post(
                                    EventMessage<String>(
                                        127,
                                        comment.id
                                    )
                                )
                        }
                    }
                }

                override fun onError(e: Throwable) {}
            }
            // Network state is checked before subscribing, so the request is never started while
            // offline.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo: NetworkInfo? = connectivityManager.activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                // Work is subscribed on the IO scheduler and results are observed on the main
                // thread, so onSuccess may touch views.
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // 无网络时直接回调失败并发送通知
                callback.onError(Throwable())
                EventBus.getDefault().post(EventMessage<Any>(99, null))
            }
        } else {
            ShanYanUtils.instance.openLoginAuth(adapter.activity)
        }
    }
}

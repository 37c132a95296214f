/*
 * Handles a tap on an interaction message row. An unread message is first marked read through the
 * adapter's helper, and the comment details screen is then opened with commentId and replyId in
 * every case. The request runs on the io scheduler and reports on the main thread, so navigation
 * starts before any reply arrives. A reply with code 200 updates the message, its row and the
 * adapter's unread count. Without a usable network no request is sent, and an EventMessage with
 * code 99 is posted instead.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.databinding.ItemMessageInteractBinding
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.lorvera.comicman.mvvm.view.activity.ComicCommentDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.MessageInteractViewAdapter
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//MessageInteractClickListener.kt
class MessageInteractClickListener(
    val adapter:MessageInteractViewAdapter,
    val message:InteractMessage,
    val binding:ItemMessageInteractBinding):View.OnClickListener {
    override fun onClick(v: View?) {

        // Only messages whose isRead is not 1 trigger a request; read ones go straight to
        // navigation.
        if (message.isRead != 1) {
            val context = adapter.context
            val observable = adapter.helper.markAsRead(message.id)
            val callback = object : ResultCallback<Bean<Any>>() {

                override fun onSuccess(t: Bean<Any>) {

                    var code = t.code
                    if (code == 200) {
                        message.isRead = 1
                        binding.i.visibility = View.GONE
                        // Counted after isRead is set, so the clicked message drops out if
                        // adapter.items holds it: three unread before the tap gives 2.
                        adapter.itemClickListener?.let { item ->

                            item.onItemClick(adapter.items.count { i -> i.isRead != 1 })

                        }
                    }

                }

                override fun onError(e: Throwable) {

                }

            }

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // A null activeNetworkInfo makes this comparison false and selects the offline branch.
            if (activeNetworkInfo?.isAvailable == true) {
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                callback.onError(Throwable())
                val event = EventMessage<Any>(99, null)
                EventBus.getDefault().post(event)
            }

        }
        var bundle = Bundle()
        bundle.putString("commentId", message.commentId)
        bundle.putString("replyId", message.replyId)
        ActivityStack.startActivity(
            ComicCommentDetailsActivity::class.java,
            bundle
        )
    }

}

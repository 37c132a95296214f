/*
 * Handles a tap on a system message row. An unread message is marked read through the adapter's
 * helper, and the message is then opened in MessageDetailsActivity, serialized to JSON, in every
 * case. The request runs on the io scheduler and delivers to the main thread, so the details
 * screen opens without waiting for it. Only a reply with code 200 sets isRead, hides
 * binding.vUnread and reports the new unread count. With no available network the request is
 * skipped, and an EventMessage with code 99 and a null payload is posted on EventBus.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.databinding.ItemMessageSystemBinding
import com.lorvera.comicman.mvvm.model.bean.message.SystemMessage
import com.lorvera.comicman.mvvm.view.activity.MessageDetailsActivity
import com.lorvera.comicman.mvvm.view.adapter.MessageSystemViewAdapter
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//SystemMessageClickListener.kt
class SystemMessageClickListener(
    val adapter:MessageSystemViewAdapter,
    val message:SystemMessage,
    val binding:ItemMessageSystemBinding):View.OnClickListener {
    override fun onClick(v: View?) {

        if (message.isRead != 1) {
            val context = adapter.context
            val observable = adapter.helper.markAsRead(message.id)
            val callback = object : ResultCallback<Bean<Any>>() {

                // Delivered on the main thread because of observeOn, so the binding is changed on
                // the UI thread.
                override fun onSuccess(bean: Bean<Any>) {

                    var code = bean.code
                    if (code == 200) {
                        message.isRead = 1
                        binding.vUnread.visibility = View.GONE
                        // The count is taken after isRead is set to 1, so the tapped message is
                        // excluded if adapter.items holds it.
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
            if (activeNetworkInfo?.isAvailable == true) {
                observable.observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // Here the observable from markAsRead is never subscribed, so no request is sent.
                callback.onError(Throwable())
                val event = EventMessage<Any>(99, null)
                EventBus.getDefault().post(event)
            }
        }
        //跳转到详情中
        val bundle = Bundle()
        bundle.putString("data", JsonHelper.toJson(message))
        ActivityStack.startActivity(MessageDetailsActivity::class.java, bundle)
    }

}

/*
 * Publishes a comment on a given chapter of a book and passes the response to the attached view
 * through one LiveData. provideRepository must run before a: it creates sendComment, attaches its
 * observer when a lifecycleOwner exists, and returns a CommentRepository. The method a checks
 * connectivity first. It then either runs the request off the main thread or reports failure at
 * once.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.CommentDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u
import com.bytedance.sdk.commonsdk.biz.proguard.api.CommentRepository
import org.greenrobot.eventbus.EventBus
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentViewModel : BaseViewModel<t, CommentDataSource>(), u {
    /**
     * This field is lateinit, so a success arriving before provideRepository has run would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var sendComment:BaseLiveData<Bean<Any>>
    override fun provideRepository(): BaseRepository {
        sendComment = BaseLiveData()
        lifecycleOwner?.let {
            sendComment.observe(it, Observer { result->
                view?.b(result)
            })
        }
        return CommentRepository()
    }

    override fun a(bookId: String, chapterId: String, content: String) {
        val context = this.context!!
        // Here chapterId is non-null and goes straight to the repository with the book id and
        // content.
        val observable = model!!.publishComment(bookId, chapterId, content)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                sendComment.value = t
            }

            // This is reached for request failures and also for the offline case. The offline case
            // passes a plain Throwable with no message.
            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        val activeNetworkInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // The request runs on an io thread and the result comes back on the main thread, where
            // onSuccess sets sendComment.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event 99
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
}

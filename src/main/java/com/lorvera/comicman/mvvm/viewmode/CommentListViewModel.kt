/*
 * Loads a book's comment list and publishes comments, turning each repository result into a
 * LiveData value that an observer passes on to the attached view. provideRepository must run
 * first: it creates the three LiveData fields, registers their observers against lifecycleOwner,
 * and returns a CommentRepository. Each request checks connectivity first. When online it runs the
 * call on an io thread and delivers the result on the main thread. When offline it fails at once
 * through the same callback.
 */
package com.lorvera.comicman.mvvm.viewmode

import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.CommentDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.api.CommentRepository
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.comment.CommentList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentListViewModel : BaseViewModel<q, CommentDataSource>(), r {
    /**
     * All three fields are lateinit, so reading any of them before provideRepository has run
     * throws UninitializedPropertyAccessException.
     */
    lateinit var getCommentList: BaseLiveData<Bean<List<CommentList>>>
    lateinit var sendComment: BaseLiveData<Bean<Any>>
    lateinit var actionResult: BaseLiveData<Bean<Any>>

    override fun provideRepository(): BaseRepository {
        getCommentList = BaseLiveData()
        sendComment = BaseLiveData()
        actionResult = BaseLiveData()
        // With no lifecycle owner no observers are attached, so values set later are stored but
        // never reach the view.
        lifecycleOwner?.let {
            getCommentList.observe(it, Observer { result ->
                view?.i(result)
            })

            sendComment.observe(it, Observer { result ->
                view?.b(result)
            })

            actionResult.observe(it, Observer { result ->
                view?.d(result)
            })
        }
        return CommentRepository()
    }

    override fun a(bookId: String, chapterId: String?, content: String) {
        // Both !! operators throw NullPointerException if context or model is not set yet, and
        // then no request is made and no callback fires.
        val context = this.context!!
        val observable = model!!.publishComment(bookId, null, content)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(t: Bean<Any>) {
                sendComment.value = t
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        // activeNetworkInfo is null when there is no default network, so that case takes the
        // offline branch just as an unavailable network does.
        val activeNetworkInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // subscribeOn puts the request on an io thread and observeOn brings the result back to
            // the main thread. That is why onSuccess can assign the LiveData value directly.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event 99
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }

    override fun g(bookId: String, type: Int, page: Int, limit: Int) {
        val context = this.context!!
        // The arguments are reordered: the repository takes page and limit before type.
        val observable = model!!.getCommentList(bookId, page, limit, type)
        val callback = object : ResultCallback<Bean<List<CommentList>>>() {
            override fun onSuccess(t: Bean<List<CommentList>>) {
                getCommentList.value = t
            }

            // Request failures and the offline branch both arrive here, so the view sees a single
            // error entry point.
            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        val activeNetworkInfo = (context.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(CallbackObserver(callback))
        } else {
            // No network: report the failure and post event 99
            callback.onError(Throwable())
            EventBus.getDefault().post(EventMessage<Any>(99, null))
        }
    }
}

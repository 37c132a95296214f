/*
 * Backs a comment-details screen with four request methods: `J`, `U`, `f` and `m0`. Each one gets
 * an Rx observable from `model`, runs it on the IO scheduler with results on the main thread, and
 * stores a success in one of the `BaseLiveData` fields. `provideRepository` creates those fields
 * and, when a `lifecycleOwner` exists, attaches observers that pass each new value to the view.
 * Each request first checks the active network; without one it fails its callback at once and
 * posts `EventMessage` 99. Errors from either path reach `view?.a`.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.f6.o
import com.bytedance.sdk.commonsdk.biz.proguard.f6.p
import com.bytedance.sdk.commonsdk.biz.proguard.datasource.CommentDataSource
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.comment.CommentDetails
import com.lorvera.comicman.mvvm.model.bean.comment.ReplyList
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CommentDetailsViewModelImpl: BaseViewModel<o, CommentDataSource>(), p {

    /**
     * These are `lateinit` and only `provideRepository` assigns them, so it must run before any
     * request succeeds; otherwise the success handler's write throws
     * `UninitializedPropertyAccessException`.
     */
    lateinit var likeComment: BaseLiveData<Bean<Any>>
    lateinit var getCommentDetails: BaseLiveData<Bean<CommentDetails>>
    lateinit var getReplyList: BaseLiveData<Bean<ReplyList>>
    lateinit var sendReply: BaseLiveData<Bean<Any>>
    lateinit var deleteComment: BaseLiveData<Bean<Any>>

    /**
     * Observers are attached only if `lifecycleOwner` is non-null at this moment. If it is null,
     * later values are still stored, but no observer set up here forwards them to the view.
     */
    override fun provideRepository(): BaseRepository {
        likeComment = BaseLiveData()
        // Type 0 makes `ResultObserver` pass like results to `view?.d`. Types 1 and 2 below route
        // to `k` and `g0` in the same way.
        lifecycleOwner?.let { likeComment.observe(it, ResultObserver(0, this@CommentDetailsViewModelImpl)) }

        getCommentDetails = BaseLiveData()
        lifecycleOwner?.let { getCommentDetails.observe(it, Observer { commentDetailsBean -> view?.g(commentDetailsBean) }) }

        getReplyList = BaseLiveData()
        lifecycleOwner?.let { getReplyList.observe(it, Observer { replyListBean -> view?.M(replyListBean) }) }

        sendReply = BaseLiveData()
        lifecycleOwner?.let { sendReply.observe(it, ResultObserver(1, this@CommentDetailsViewModelImpl)) }

        deleteComment = BaseLiveData()
        lifecycleOwner?.let { deleteComment.observe(it, ResultObserver(2, this@CommentDetailsViewModelImpl)) }

        return com.bytedance.sdk.commonsdk.biz.proguard.api.CommentRepository()
    }

    // Forwards a result to the view; type selects the view callback.
    class ResultObserver<T>(val type: Int, val owner: Any): Observer<T>{
        /**
         * `owner` is typed `Any` and is cast on every call, so an owner of another class throws
         * `ClassCastException`. A type outside 0 to 2 matches no branch and the value is dropped
         * silently.
         */
        override fun onChanged(t: T) {
            when(type){
                0 -> (owner as CommentDetailsViewModelImpl).view?.d(t as Bean<Any>)
                1 -> (owner as CommentDetailsViewModelImpl).view?.k(t as Bean<Any>)
                2 -> (owner as CommentDetailsViewModelImpl).view?.g0(t as Bean<Any>)
            }
        }
    }

    /**
     * `replyId` and `toId` may be null and go to `model.replyComment` unchanged, along with
     * `commentId` and `content`.
     */
    override fun J(commentId: String, replyId: String?, toId: String?, content: String) {
        context!!.run {
            val observable = model!!.replyComment(commentId, replyId, toId, content)
            val callback = object : ResultCallback<Bean<Any>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(t: Bean<Any>) {
                    // Assigning here wakes the type-1 `ResultObserver`, which hands the same
                    // `Bean` to `view?.k`.
                    sendReply.value = t
                }
            }
            // `activeNetworkInfo` is null when no network is active. The request is sent only if
            // it is non-null and reports `isAvailable`.
            val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                // `subscribeOn` moves the upstream work to the IO scheduler no matter where it
                // sits in the chain. `observeOn` makes `onSuccess` and `onError` run on the main
                // thread, where the view and the live data are touched.
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No usable network: fail the callback and post event 99
                callback.onError(Throwable())
                // This runs after the view has already received the plain `Throwable` through
                // `onError`, so both the view and any EventBus subscriber for code 99 learn of the
                // missing network.
                EventBus.getDefault().post(EventMessage<Any?>(99, null))
            }
        }
    }

    /**
     * `like` is sent to the server and also kept for the success handler below.
     */
    override fun U(commentId: String, like: Boolean) {
        context!!.run {
            val observable = model!!.likeComment(commentId, like)
            val callback = object : ResultCallback<Bean<Any>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(t: Bean<Any>) {
                    // Whatever data the server returned is replaced by the requested flag. For
                    // example, `U("c1", true)` succeeding gives a `Bean` whose data is `true`,
                    // which the type-0 observer passes to `view?.d`.
                    t.data = like
                    likeComment.value = t
                }
            }
            val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No usable network: fail the callback and post event 99
                callback.onError(Throwable())
                EventBus.getDefault().post(EventMessage<Any?>(99, null))
            }
        }
    }

    /**
     * Loads one comment's details. A success lands in `getCommentDetails`, whose observer calls
     * `view?.g`.
     */
    override fun f(commentId: String) {
        context!!.run {
            val observable = model!!.getCommentDetails(commentId)
            val callback = object : ResultCallback<Bean<CommentDetails>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(t: Bean<CommentDetails>) {
                    getCommentDetails.value = t
                }
            }
            val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No usable network: fail the callback and post event 99
                callback.onError(Throwable())
                EventBus.getDefault().post(EventMessage<Any?>(99, null))
            }
        }
    }

    /**
     * `commentId` and `anchor` may be null. They and the `page`/`limit` numbers are passed through
     * unchanged with no range check.
     */
    override fun m0(commentId: String?, anchor: String?, page: Int, limit: Int) {
        context!!.run {
            val observable = model!!.getReplyList(commentId, anchor, page, limit)
            val callback = object : ResultCallback<Bean<ReplyList>>() {
                override fun onError(e: Throwable) {
                    view?.a(e)
                }

                override fun onSuccess(t: Bean<ReplyList>) {
                    // Each success replaces the previous page. The observer calls `view?.M` with
                    // this page only, so any merging of pages is left to the view.
                    getReplyList.value = t
                }
            }
            val activeNetworkInfo = (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
                observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(CallbackObserver(callback))
            } else {
                // No usable network: fail the callback and post event 99
                callback.onError(Throwable())
                EventBus.getDefault().post(EventMessage<Any?>(99, null))
            }
        }
    }
}

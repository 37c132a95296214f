/*
 * Drives a comic reader screen: each request method fetches data through the repository and
 * publishes it into one of five LiveData holders, whose observers forward it to the attached
 * ReadView. provideRepository must run first, because it creates those holders and attaches the
 * observers; a request made before that fails on an uninitialized lateinit field. The three
 * chapter fetches share a process-wide cache in AppStore, keyed by work and chapter id, and check
 * it before going to the network. The server payload is decoded and then parsed. When no network
 * is available, a request that reaches the network step reports an error to its callback and posts
 * an EventBus message with code 99.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.api.ComicRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ComicDataSource
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadViewModel
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

/**
 * Binds a ReadView to a ComicDataSource model through BaseViewModel, whose view, model, context
 * and lifecycleOwner are read but not set here.
 */
class ComicReadViewModelImpl :
    BaseViewModel<ReadView, ComicDataSource>(), ReadViewModel {
    /**
     * Receives the current chapter, and IndexedObserver index 0 forwards it to showDetails.
     */
    lateinit var details: BaseLiveData<Bean<ChapterDetails>>
    /**
     * Receives the previous chapter, and index 1 forwards it to showPrevChapter.
     */
    lateinit var getPrev: BaseLiveData<Bean<ChapterDetails>>
    /**
     * Receives the next chapter, and index 2 forwards it to showNextChapter.
     */
    lateinit var getNext: BaseLiveData<Bean<ChapterDetails>>
    lateinit var commonData: BaseLiveData<Bean<Any>>
    /**
     * Holds the result of requestAdUnlock, which is forwarded to showWatchAdUnlock.
     */
    lateinit var watchAdUnlockChapter: BaseLiveData<Bean<Int>>

    /**
     * Builds every LiveData holder before returning the repository. If lifecycleOwner is null, no
     * observer is attached, so later values are stored but never reach the view.
     */
    override fun provideRepository(): BaseRepository {
        details = BaseLiveData()
        lifecycleOwner?.let { details.observe(it, IndexedObserver(0, this)) }
        getPrev = BaseLiveData()
        lifecycleOwner?.let { getPrev.observe(it, IndexedObserver(1, this)) }
        getNext = BaseLiveData()
        lifecycleOwner?.let { getNext.observe(it, IndexedObserver(2, this)) }
        commonData = BaseLiveData()
        // Is registered for commonData, but nothing in this class assigns commonData a value.
        val commonDataObserver = object : Observer<Bean<Any>> {
            override fun onChanged(o: Bean<Any>) {
                view?.showCommonData(o)
            }

        }
        lifecycleOwner?.let { commonData.observe(it, commonDataObserver) }
        watchAdUnlockChapter = BaseLiveData()
        val watchAdUnlockObserver = object : Observer<Bean<Int>> {
            override fun onChanged(o: Bean<Int>) {
                view?.showWatchAdUnlock(o)
            }

        }
        lifecycleOwner?.let { watchAdUnlockChapter.observe(it, watchAdUnlockObserver) }
        return ComicRepository()
    }

    /**
     * Asks the model for the chapter status and publishes the result into watchAdUnlockChapter.
     * context and model are force-unwrapped, so a null for either throws before any request is
     * made.
     */
    override fun requestAdUnlock(chapter_id: String, type: Int) {
        val appContext = context!!
        val observable: Observable<Bean<Int>> = model!!.getChapterStatus(chapter_id, type)
        val callback = object : ResultCallback<Bean<Int>>() {
            override fun onSuccess(t: Bean<Int>) {
                watchAdUnlockChapter.value = t
            }

            override fun onError(e: Throwable) {
                view?.onError(e)

            }
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val characterNetworkInfo = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo compares as not true, so having no network at all takes the
        // offline branch.
        if (characterNetworkInfo?.isAvailable == true) {
            // Subscription happens on the IO scheduler and delivery on the main thread, so the
            // callback assigns LiveData.value from the main thread.
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))

        } else {
            // The offline error is delivered synchronously on the caller's thread, before the
            // EventBus post.
            callback.onError(Throwable())
            val event = EventMessage<Any>(99, null)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Serves the current chapter from the cache when possible; otherwise it logs the request,
     * fetches the content for AppStore.chapterPageIndex, and publishes the parsed result into
     * details.
     */
    override fun getChapterDetails(work_id: String, chapter_id: String) {
        // For example, work "12" and chapter "7" give the key "12|7", which the next and previous
        // fetches also use, so all three methods share entries.
        val cacheKey = "$work_id|$chapter_id"
        // A cached chapter with more than three content items is served without a request
        AppStore.chapterDetailsCache[cacheKey]?.let { cached ->
            if ((cached.data?.content?.size ?: 0) > 3) {
                // With 4 cached content items the cached bean is published here and no request is
                // sent. With 3 items, or a null data or content, execution falls through to the
                // network.
                JsonHelper.deepCopy(cached, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                    details.value = it
                }
                return
            }
        }
        // Every analytics event in this class uses the "chapterDetail" strings, whether the fetch
        // is for the current, next or previous chapter.
        val params = JSONObject(MiscUtils.pairMap("chapterDetail", "name", "interfaceName", "chapterDetail"))
        EventParams.appendCommonParams(params)
        AppLog.onEventV3("InterfaceRequest", params)
        val appContext = context!!
        val observable: Observable<Bean<String>> =
            model!!.getChapterContent(work_id, chapter_id, AppStore.chapterPageIndex)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(t: Bean<String>) {
                // A null data field skips decoding, so fromJson receives null.
                val decryptedContent: String? = t.data?.let { StringCodec.decodeDoubleBase64(it) }
                val realData = JsonHelper.fromJson(decryptedContent, ChapterDetails::class.java)
                val bean = Bean<ChapterDetails>().apply {
                    this.data = realData
                    this.code = t.code
                    this.msg = t.msg
                }
                // Only responses with code 200 are cached. Any other code is still published to
                // the view, with its code and msg copied over.
                if (t.code == 200) {
                    AppStore.chapterDetailsCache[cacheKey] = bean
                }
                // What is published is the deepCopy result, not the bean just stored in the cache,
                // and nothing is published when deepCopy returns null.
                val safeBean =
                    JsonHelper.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})
                if (safeBean != null) {
                    details.value = safeBean
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val characterNetworkInfo = connectivityManager.activeNetworkInfo
        if (characterNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            val event = EventMessage<Any>(99, null)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Works like getChapterDetails, with the same key, cache threshold, analytics and offline
     * handling, but publishes into getNext so that the view's showNextChapter runs.
     */
    override fun getNext(work_id: String, chapter_id: String) {
        val cacheKey = "$work_id|$chapter_id"
        // A cached chapter with more than three content items is served without a request
        AppStore.chapterDetailsCache[cacheKey]?.let { cached ->
            if ((cached.data?.content?.size ?: 0) > 3) {
                JsonHelper.deepCopy(cached, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                    getNext.value = it
                }
                return
            }
        }
        val params = JSONObject(MiscUtils.pairMap("chapterDetail", "name", "interfaceName", "chapterDetail"))
        EventParams.appendCommonParams(params)
        AppLog.onEventV3("InterfaceRequest", params)
        val appContext = context!!
        val observable: Observable<Bean<String>> =
            model!!.getChapterContent(work_id, chapter_id, AppStore.chapterPageIndex)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(t: Bean<String>) {
                val decryptedContent: String? = t.data?.let { StringCodec.decodeDoubleBase64(it) }
                val realData = JsonHelper.fromJson(decryptedContent, ChapterDetails::class.java)
                val bean = Bean<ChapterDetails>().apply {
                    this.data = realData
                    this.code = t.code
                    this.msg = t.msg
                }
                // A successful fetch here also fills the cache entry that a later
                // getChapterDetails call for the same ids would serve.
                if (t.code == 200) {
                    AppStore.chapterDetailsCache[cacheKey] = bean
                }
                AppStore.chapterDetailsCache
                val safeBean =
                    JsonHelper.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})
                if (safeBean != null) {
                    getNext.value = safeBean
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val characterNetworkInfo = connectivityManager.activeNetworkInfo
        // Offline handling matches the other requests: an error goes to the callback and an
        // EventBus message with code 99 is posted.
        if (characterNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            val event = EventMessage<Any>(99, null)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Works like getNext, but publishes into getPrev so that showPrevChapter runs.
     */
    override fun getPrev(work_id: String, chapter_id: String) {
        val cacheKey = "$work_id|$chapter_id"
        // A cached chapter with more than three content items is served without a request
        AppStore.chapterDetailsCache[cacheKey]?.let { cached ->
            if ((cached.data?.content?.size ?: 0) > 3) {
                JsonHelper.deepCopy(cached, object : TypeToken<Bean<ChapterDetails>>() {})?.let {
                    getPrev.value = it
                }
                return
            }
        }
        val params = JSONObject(MiscUtils.pairMap("chapterDetail", "name", "interfaceName", "chapterDetail"))
        EventParams.appendCommonParams(params)
        AppLog.onEventV3("InterfaceRequest", params)
        val appContext = context!!
        val observable: Observable<Bean<String>> =
            model!!.getChapterContent(work_id, chapter_id, AppStore.chapterPageIndex)
        val callback = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(t: Bean<String>) {
                val decryptedContent: String? = t.data?.let { StringCodec.decodeDoubleBase64(it) }
                val realData = JsonHelper.fromJson(decryptedContent, ChapterDetails::class.java)
                val bean = Bean<ChapterDetails>().apply {
                    this.data = realData
                    this.code = t.code
                    this.msg = t.msg
                }
                // Only code 200 is cached, as in the other chapter fetches.
                if (t.code == 200) {
                    AppStore.chapterDetailsCache[cacheKey] = bean
                }
                val safeBean =
                    JsonHelper.deepCopy(bean, object : TypeToken<Bean<ChapterDetails>>() {})
                if (safeBean != null) {
                    getPrev.value = safeBean
                }
            }

            override fun onError(e: Throwable) {
                view?.onError(e)
            }
        }
        val connectivityManager =
            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val characterNetworkInfo = connectivityManager.activeNetworkInfo
        if (characterNetworkInfo?.isAvailable == true) {
            observable.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(callback))
        } else {
            callback.onError(Throwable())
            val event = EventMessage<Any>(99, null)
            EventBus.getDefault().post(event)
        }
    }

    /**
     * Routes the three chapter LiveData holders to separate view methods through one observer
     * class, selected by the index given in provideRepository.
     */
    class IndexedObserver(
        private val index: Int,
        private val vm: ComicReadViewModelImpl
    ) : Observer<Any> {
        override fun onChanged(value: Any) {
            // The cast is unchecked, and it holds because only the Bean<ChapterDetails> holders
            // register this observer.
            val bean = value as Bean<ChapterDetails>
            // Only indexes 0, 1 and 2 are registered; any other index throws NullPointerException
            // when a value arrives.
            when (index) {
                0 -> vm.view?.showDetails(bean)
                1 -> vm.view?.showPrevChapter(bean)
                2 -> vm.view?.showNextChapter(bean)
                else -> throw NullPointerException()
            }
        }
    }
}

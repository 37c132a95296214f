/*
 * Loads comic details, text, download info and chapter content through a repository and pushes
 * each result into its own BaseLiveData, whose observer forwards it to the view. provideRepository
 * must run first, because it creates the four LiveData fields and registers their observers before
 * any loader writes to them. Each loader requests data only when ConnectivityManager reports an
 * available active network, subscribing on the io scheduler and delivering on the main thread
 * through a CallbackObserver. Without a network, each loader reports an error to the view and
 * posts an EventBus message with code 99. Chapter content also goes through a shared cache in
 * AppStore, keyed by work and chapter id.
 */
package com.lorvera.comicman.mvvm.viewmode

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseRepository
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import android.content.Context
import android.net.ConnectivityManager

import androidx.lifecycle.Observer

import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ComicDataSource
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * ViewModel 实现类：漫画详情
 *
 * 负责加载详情、列表、下载数量与章节详情等数据，并在无网络时统一处理错误与事件通知。
 */
class ComicDetailsViewModelImpl :
    BaseViewModel<f, ComicDataSource>(),
    g {

    /**
     * These fields are lateinit and assigned only in provideRepository, so touching one before
     * that call throws UninitializedPropertyAccessException.
     */
    lateinit var details: BaseLiveData<Bean<Comic>>
    lateinit var list: BaseLiveData<Bean<String>>
    lateinit var comicDownloadConut: BaseLiveData<Bean<ComicDownloadBean>>
    lateinit var chapterDetailsLiveData: BaseLiveData<Bean<ChapterDetails>>

    override fun provideRepository(): BaseRepository {
        details = BaseLiveData()
        // lifecycleOwner!! throws if the owner is null, while the chapter observer further down is
        // simply skipped in that case.
        details.observe(lifecycleOwner!!, Observer { data -> view?.R(data) })

        list = BaseLiveData()
        list.observe(lifecycleOwner!!, Observer { data -> view?.y(data) })

        comicDownloadConut = BaseLiveData()
        comicDownloadConut.observe(lifecycleOwner!!, Observer { data -> view?.n0(data) })

        // 仅在 lifecycleOwner 存在时订阅
        chapterDetailsLiveData = BaseLiveData<Bean<ChapterDetails>>()
        val chapterDetailsObserver = Observer<Bean<ChapterDetails>> { bean ->
            view?.c(bean)
        }
        lifecycleOwner?.let { chapterDetailsLiveData.observe(it, chapterDetailsObserver) }
        return com.bytedance.sdk.commonsdk.biz.proguard.api.ComicRepository()
    }

    override fun S(work_id: String) {
        // The context is used only for the connectivity check, and getContext()!! throws if there
        // is none.
        val context = getContext()!!
        val observable = model!!.getComicDetail(work_id)
        val observer = object : ResultCallback<Bean<Comic>>() {
            override fun onSuccess(data: Bean<Comic>) {
                details.setValue(data)

            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // activeNetworkInfo is null when there is no active network, so both conditions are needed
        // before a request is made.
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            // subscribeOn(io) runs the repository request off the main thread, and
            // observeOn(mainThread) makes onSuccess and its setValue run on the main thread.
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    CallbackObserver(
                        observer
                    )
                )
        } else {
            // Offline, onError runs at once on the caller's thread with a message-less Throwable,
            // so the view gets the same error callback as for a failed request before code 99 is
            // posted on the default EventBus.
            observer.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(99, null))
        }
    }

    /**
     * 加载列表数据。
     */
    override fun k0(work_id: String) {
        val context = getContext()!!
        // Follows the same flow as S, with the String payload delivered through list.
        val observable = model!!.getWorkText(work_id)
        val observer = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(data: Bean<String>) {
                list.setValue(data)

            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    CallbackObserver(
                        observer
                    )
                )
        } else {
            observer.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(99, null))
        }
    }

    /**
     * 获取漫画缓存数量
     */
    override fun r0(type: Int) {
        val context = getContext()!!
        // type is passed unchanged to getDownloadInfo, and the result goes to comicDownloadConut;
        // the offline handling matches S.
        val observable = model!!.getDownloadInfo(type)
        val observer = object : ResultCallback<Bean<ComicDownloadBean>>() {
            override fun onSuccess(data: Bean<ComicDownloadBean>) {
                comicDownloadConut.setValue(data)
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                    CallbackObserver(
                        observer
                    )
                )
        } else {
            observer.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(99, null))
        }
    }

    /**
     * 获取章节详情
     *
     * @param work_id 作品 ID
     * @param chapter_id 章节 ID
     */
    override fun u0(work_id: String, chapter_id: String) {
        // 先查缓存
        val key = work_id + "|" + chapter_id
        // The key joins both ids with "|", so work "12" and chapter "7" give "12|7".
        // AppStore.chapterPageIndex is not part of the key. A hit returns at once without a
        // network check or request.
        val cached = AppStore.chapterDetailsCache.get(key)
        if (cached != null) {
            // The view receives the deepCopy result rather than the cached instance, with the
            // TypeToken keeping the generic type Bean<ChapterDetails>. If the copy is null,
            // nothing is delivered, yet the method still returns.
            val cachedCopy = JsonHelper.deepCopy(cached, object : TypeToken<Bean<ChapterDetails>>() {})
            if (cachedCopy != null) {
                chapterDetailsLiveData.setValue(cachedCopy)
            }
            return
        }

        val context = getContext()!!
        // AppStore.chapterPageIndex is read at call time and sent with the request.
        val observable = model!!.getChapterContent(work_id, chapter_id, AppStore.chapterPageIndex)
        val observer = object : ResultCallback<Bean<String>>() {
            override fun onSuccess(data: Bean<String>) {
                // 将 data 转换后解析为 ChapterDetails，并包装为 Bean<ChapterDetails>
                val raw = data.data
                // A null payload skips decoding and passes null on to JsonHelper.fromJson.
                val decoded = raw?.let { StringCodec.decodeDoubleBase64(it) }
                val chapterDetails = JsonHelper.fromJson(decoded, ChapterDetails::class.java)
                val wrapped = Bean<ChapterDetails>()
                wrapped.data = chapterDetails
                // code and msg are copied from the response, so the view still sees the server
                // status while data holds the parsed object.
                wrapped.code = data.code
                wrapped.msg = data.msg
                // 仅当成功时缓存
                if (data.code == 200) {
                    // Only responses with code 200 are stored, so other codes are delivered but
                    // requested again on the next call. The stored object is wrapped itself, not a
                    // copy.
                    AppStore.chapterDetailsCache.put(key, wrapped)
                }
                // 发送副本
                val sent = JsonHelper.deepCopy(wrapped, object: TypeToken<Bean<ChapterDetails>>() {})
                // A null copy means the view gets nothing for this response, even though the cache
                // may already hold it.
                sent?.let { chapterDetailsLiveData.setValue(it) }
            }

            override fun onError(e: Throwable) {
                view?.a(e)
            }
        }
        // 检查网络状态
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable) {
            observable.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(CallbackObserver(observer))
        } else {
            // Because the cache is checked before this point, chapters cached earlier still load
            // offline; only uncached ones reach this error path.
            observer.onError(Throwable())
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(99, null))
        }
    }
}

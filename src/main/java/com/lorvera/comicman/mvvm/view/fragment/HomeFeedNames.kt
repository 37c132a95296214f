package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k0
import com.bytedance.sdk.commonsdk.biz.proguard.home.BannerItemHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeButtonHolder
import com.bytedance.sdk.commonsdk.biz.proguard.home.HomeHistoryHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.google.gson.reflect.TypeToken
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.HomeComicHistory
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.melvitix.tools.base.BaseLiveData
import com.melvitix.tools.bean.Bean

/* The names the home feed tabs call the home tab contract, the rows and the helpers by. */

/** The home tab contract (j0) as HomeHotV1Fragment names its callbacks. */
interface HotFeedView : j0 {
    fun onBannerListSuccess(bean: Bean<List<BannerInfo>>)
    fun onHotListSuccess(bean: Bean<List<Recommend>>)
    fun onBannerListFail(e: Throwable)
    fun onHotListFail(e: Throwable)

    override fun i(bean: Bean<List<BannerInfo>>) = onBannerListSuccess(bean)
    override fun n(bean: Bean<List<Recommend>>) = onHotListSuccess(bean)
    override fun j(e: Throwable) = onBannerListFail(e)
    override fun a(e: Throwable) = onHotListFail(e)
}

/** The home tab contract (j0) as HomeNewWorksFragment names its callbacks. */
interface NewWorksFeedView : j0 {
    fun onBannersLoaded(bean: Bean<MutableList<BannerInfo>>)
    fun onRecommendsLoaded(bean: Bean<MutableList<Recommend>>)
    fun onLoadError(e: Throwable)
    fun onRequestError(e: Throwable)

    // The lists come from Gson, which builds them as ArrayList.
    @Suppress("UNCHECKED_CAST")
    override fun i(bean: Bean<List<BannerInfo>>) = onBannersLoaded(bean as Bean<MutableList<BannerInfo>>)
    @Suppress("UNCHECKED_CAST")
    override fun n(bean: Bean<List<Recommend>>) = onRecommendsLoaded(bean as Bean<MutableList<Recommend>>)
    override fun j(e: Throwable) = onLoadError(e)
    override fun a(e: Throwable) = onRequestError(e)
}

/** The home tab contract (j0) as HomeRecommendV1Fragment names its callbacks. */
interface RecommendFeedView : j0 {
    fun onBannerResult(bean: Bean<List<BannerInfo>>)
    fun onRecommendResult(bean: Bean<List<Recommend>>)
    fun onBannerFailure(e: Throwable)
    fun onRecommendFailure(e: Throwable)

    override fun i(bean: Bean<List<BannerInfo>>) = onBannerResult(bean)
    override fun n(bean: Bean<List<Recommend>>) = onRecommendResult(bean)
    override fun j(e: Throwable) = onBannerFailure(e)
    override fun a(e: Throwable) = onRecommendFailure(e)
}

/** The banners of a home tab (home/banner with plat). */
fun k0.loadBannerList(plat: Int) = L(plat)

fun k0.loadBanners(plat: Int) = L(plat)

/** The rows of a home tab (home/recommend with plat). */
fun k0.loadHotList(plat: Int) = R(plat)

fun k0.loadRecommends(plat: Int) = R(plat)

/** The signed-in user's changes, under the name HomeHotV1Fragment observes. */
val AppStore.userInfoData: BaseLiveData<Bean<UserInfo>>
    get() = userInfoLiveData

/** The top banner row: its loop runs while the row leads the list and pauses otherwise. */
fun BannerItemHolder.onVisible() = resumeBanner()

fun BannerItemHolder.onInvisible() = pauseBanner()

/** New banners for the row; a row already shown is bound again with them. */
fun BannerItemHolder.setBanner(list: List<BannerInfo>?) {
    banners = list
    val position = holder?.adapterPosition ?: return
    if (position >= 0) {
        ownerAdapter?.notifyItemChanged(position)
    }
}

/** The recent-reading row's comics: the row's data. */
@Suppress("UNCHECKED_CAST")
var HomeHistoryHolder.historyList: List<HomeComicHistory?>?
    get() = data as List<HomeComicHistory?>?
    set(value) {
        data = value
    }

var HomeHistoryHolder.histories: List<HomeComicHistory?>?
    get() = historyList
    set(value) {
        historyList = value
    }

/** Empties the recent-reading row before a new list is given. */
fun HomeHistoryHolder.clear() {
    data = null
}

fun HomeHistoryHolder.reset() = clear()

fun HomeHistoryHolder.refresh() = clear()

/**
 * The user the button row is drawn for. The row reads the user from AppStore whenever it is bound
 * again, so the tabs only notify it.
 */
var HomeButtonHolder.userInfo: UserInfo?
    get() = AppStore.userInfo
    @Suppress("UNUSED_PARAMETER")
    set(value) {
    }

/** A toast with the server's message. */
fun ToastHelper.show(message: String?) = showGlobalSuccessToast(message)

/** A copy of value as cls, through JSON. */
fun <T> JsonHelper.copy(value: Any?, cls: Class<T>): T? = convert(value, cls)

fun <T> JsonHelper.deepCopy(value: Any?, cls: Class<T>): T? = convert(value, cls)

/** The cached JSON under key (the preferences file and key both named key), read as type. */
fun <T> PreferenceHelper.read(context: Context, key: String, type: TypeToken<T>): T? =
    getCachedObject(context, key, type)

fun <T> Context.getCachedObject(key: String, type: TypeToken<T>): T? =
    PreferenceHelper.getCachedObject(this, key, type)

/** Writes content under title (the preferences file and key both named title). */
fun Context.savePreference(content: String, title: String) =
    MiscUtils.savePreference(this, "context", title, "title", content, "content", title, 0, title, content)

/** The preference key of HomeRecommendV1Fragment's cached lists: its class name, then this. */
fun String.appendClassName(): String =
    MiscUtils.appendClassName(HomeRecommendV1Fragment::class.java, StringBuilder(), this)

fun pairMap(firstKey: String, firstValue: String, secondKey: String, secondValue: String) =
    MiscUtils.pairMap(firstKey, firstValue, secondKey, secondValue)

/** A hidden string resource read through StringCodec. */
fun String.decodeWithSalt(salt: String): String = StringCodec.decodeWithSalt(this, salt)

/** Removes the row at position, as removeItem. */
fun BaseRichRecyclerViewAdapter.removeAt(position: Int) = removeItem(position)

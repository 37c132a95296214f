package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

// State fields, lazily resolved helpers and the callback overrides of the
// contracts this screen implements; the callbacks below are intentionally no-ops.
class ComicReadActivity : BaseActivity(),
    f, k, q1, t, x0,
    j2, b1, j1, b, m1,
    d3, g3, a2 {

    var brightnessMode = 0
    var isLoading = false
    var chapterId: String = ""
    /**
     * Stays null until assigned, so callers must null-check it.
     */
    var readViewModel: l? = null
    var currentPage = 0
    var currentPosition = 0
    var isAdShown = false
    var advertisement: AdvertisementContractImpl? = null
    var chapterListener: h3? = null

    /**
     * Must be assigned before catalogView is first read, or Kotlin throws
     * UninitializedPropertyAccessException. The Lazy then builds the value once and reuses it.
     */
    lateinit var lazyBinding: Lazy<com.bytedance.sdk.commonsdk.biz.proguard.d.k>
    /**
     * Same rule as lazyBinding: assign it before the first payUtils read.
     */
    lateinit var payUtilsLazy: Lazy<PayUtils>

    /**
     * Every read goes through lazyBinding.value, so the first read runs the initializer and later
     * reads return that same instance.
     */
    val catalogView: com.bytedance.sdk.commonsdk.biz.proguard.d.k get() = lazyBinding.value

    val payUtils: PayUtils get() = payUtilsLazy.value

    override fun f() {}

    override fun D(bean: Bean<UserInfo>) {}

    override fun Q(bean: Bean<String>) {}

    override fun a(e: Throwable) {}

    override fun p(bean: Bean<String>) {}

    override fun s0(bean: Bean<String>) {}

    override fun w(bean: Bean<Any>) {}

    override fun l0(bean: Bean<Task>) {}

    override fun n0(bean: Bean<ComicDownloadBean>) {}

}

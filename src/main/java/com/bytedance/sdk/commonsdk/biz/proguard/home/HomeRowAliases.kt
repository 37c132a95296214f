package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.widget.ImageView
import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.BannerInfo

/* The names the home rows call things by, pointing at the things themselves. */

/** The activity stack, as the rows reach it through instance. */
val ActivityStack.instance: ActivityStack
    get() = this

/** The banner navigator, as the rows reach it through instance. */
val AdNavigator.instance: AdNavigator
    get() = this

/** The app store, as the rows reach it through instance. */
val AppStore.instance: AppStore
    get() = this

/** The image loader of the view's context (a3.a.o0). */
fun MiscUtils.imageLoader(view: ImageView, eventName: String): com.bytedance.sdk.commonsdk.biz.proguard.y0.g =
    com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(view, eventName)

/** MiscUtils.newBuilder: a StringBuilder holding text. */
fun MiscUtils.builderOf(text: String): StringBuilder = newBuilder(text)

/** Queues the request (coil's enqueue). */
fun ImageLoader.load(request: ImageRequest): Disposable = enqueue(request)

/** The is_new flag, read as a call. */
fun BannerInfo.is_new(): Int = is_new

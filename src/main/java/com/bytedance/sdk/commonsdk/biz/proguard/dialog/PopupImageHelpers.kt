package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.content.Context
import android.widget.ImageView
import coil.ImageLoader
import com.bytedance.sdk.commonsdk.biz.proguard.loader.ImageLoaderProvider
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils

/* The helpers the main-page ad pop-up (AdDialog) calls by these names. */

/** The request loads into the view through the loader. */
fun MiscUtils.enqueueInto(builder: ImageRequest.Builder, view: ImageView, loader: ImageLoader) {
    builder.target(view)
    loader.enqueue(builder.build())
}

/** pairMap under the name the upgrade pop-up's events use: an event map of secondKey to secondValue. */
fun MiscUtils.buildKeyEventMap(firstKey: String, firstValue: String, secondKey: String, secondValue: String) =
    pairMap(firstKey, firstValue, secondKey, secondValue)

/** The app's image loader (coil's) of the context. */
fun ImageLoaderProvider.get(context: Context): ImageLoader = getImageLoader(context).loader

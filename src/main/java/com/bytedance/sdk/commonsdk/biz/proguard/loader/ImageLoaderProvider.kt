package com.bytedance.sdk.commonsdk.biz.proguard.loader

import android.content.Context
import com.bytedance.sdk.commonsdk.biz.proguard.y0.g

/** The app's image loader (coil's singleton) as the search rows fetch it: load(request) queues it. */
object ImageLoaderProvider {
    @JvmStatic
    fun getImageLoader(context: Context): g = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(context)
}

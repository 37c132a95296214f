package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.content.Context
import android.widget.ImageView

/** The banner's [ImageLoader] under the short name the screens' loaders implement (a = load). */
interface n : ImageLoader {
    fun a(context: Context, path: Any, imageView: ImageView)

    override fun load(context: Context, path: Any, imageView: ImageView) = a(context, path, imageView)
}

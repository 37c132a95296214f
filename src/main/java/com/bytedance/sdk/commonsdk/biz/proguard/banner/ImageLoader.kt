package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.content.Context
import android.widget.ImageView

/**
 * Loads one banner image (path, usually a URL) into its view.
 */
interface ImageLoader {
    fun load(context: Context, path: Any, imageView: ImageView)
}

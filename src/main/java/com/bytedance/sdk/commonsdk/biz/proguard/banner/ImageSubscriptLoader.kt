package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

/**
 * Fills the badge image and the label of the banner page at position.
 */
interface ImageSubscriptLoader {
    fun load(context: Context, path: Any, imageView: ImageView, position: Int)

    fun loadSubscript(context: Context, path: Any, textView: TextView, position: Int)
}

/*
 * Bridges the banner's ImageSubscriptLoader to short method names: an implementer writes only a
 * and b, and the default load and loadSubscript pass every argument through to them unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

/** The banner's [ImageSubscriptLoader] under the short name (a = load, b = loadSubscript). */
interface o : ImageSubscriptLoader {
    fun a(context: Context, path: Any, imageView: ImageView, position: Int)
    fun b(context: Context, path: Any, textView: TextView, position: Int)

    /**
     * Overriding load again in an implementer would bypass a entirely.
     */
    override fun load(context: Context, path: Any, imageView: ImageView, position: Int) =
        a(context, path, imageView, position)

    override fun loadSubscript(context: Context, path: Any, textView: TextView, position: Int) =
        b(context, path, textView, position)
}

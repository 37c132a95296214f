/*
 * Image loader set on the banner pages. It takes path's string form as the URL on a builder made
 * from imageView's context, then passes the builder, imageView and load to a.V, with no extra
 * builder settings.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.content.Context
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.banner.n
import com.bytedance.sdk.commonsdk.biz.proguard.y0.g

class PlainImageLoader : n {
    override fun a(context: Context, path: Any, imageView: ImageView) {
        val url = path.toString()
        val load: g = a.o0(imageView, "context")
        val builder1 = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imageView.context)
        builder1.c_3 = url
        a.V(builder1, imageView, load)
    }
}

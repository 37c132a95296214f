/*
 * Image loader that HomeRecommendListCardStackViewHolder installs on its backdrop view. It turns
 * path into a string URL and sets it on a builder made from imageView's context. The builder also
 * gets the target view and the value of k1.a(context, 20F) before the built result goes to load.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.content.Context
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.banner.n
import com.bytedance.sdk.commonsdk.biz.proguard.y0.g

class BlurImageLoader : n {
    override fun a(context: Context, path: Any, imageView: ImageView) {
        // Any non-null path is accepted, and its toString() becomes the URL.
        val url = path.toString()
        val load: g = a.o0(imageView, "context")
        val builder1 = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imageView.context)
        builder1.c_3 = url
        builder1.d(imageView)
        // This step gets the context parameter, while the builder was created from imageView's
        // context.
        builder1.e(com.bytedance.sdk.commonsdk.biz.proguard.k1.a(context, 20F))

        load.a(builder1.a())
    }
}

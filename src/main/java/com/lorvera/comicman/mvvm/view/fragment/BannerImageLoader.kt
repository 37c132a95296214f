/*
 * Loads each banner page by passing the path's string form to the image builder for the given
 * ImageView. The banner loading drawable goes to both c and b.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.content.Context
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.banner.n
import com.lorvera.comicman.R

class BannerImageLoader : n {
    override fun a(context: Context, path: Any, imageView: ImageView) {
        // Any path type is accepted; only its toString() result reaches the builder.
        val url = path.toString()
        val loader = a.o0(imageView, "context")
        val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(imageView.context)
        builder.c_3 = url
        builder.d(imageView)
        builder.c(R.drawable.ic_banner_loading)
        builder.b(R.drawable.ic_banner_loading)
        loader.a(builder.a())
    }
}

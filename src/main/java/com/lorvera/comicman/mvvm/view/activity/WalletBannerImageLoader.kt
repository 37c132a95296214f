/*
 * Banner image loader: it converts each banner path to a string link and sets it as c_3 on a
 * request. The request is built from the ImageView's own context, not the context argument. The
 * request, the view and the value from a.o0 are then passed to a.V.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Context
import android.widget.ImageView

import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.banner.n

class WalletBannerImageLoader : n {
        override fun a(context: Context, path: Any, imageView: ImageView) {
            val link = path.toString()

            val imageLoader = a.o0(imageView, "context")
            val requestContext = imageView.context
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(requestContext)
            request.c_3 = link
            a.V(request, imageView, imageLoader)
        }
    }

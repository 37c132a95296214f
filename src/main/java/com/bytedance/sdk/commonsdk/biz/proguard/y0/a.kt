package com.bytedance.sdk.commonsdk.biz.proguard.y0

import android.content.Context
import coil.Coil

/** The app's image loader (coil's singleton), as the screens fetch it by context. */
object a {
    @JvmStatic
    fun a(context: Context): g = g(Coil.imageLoader(context))
}

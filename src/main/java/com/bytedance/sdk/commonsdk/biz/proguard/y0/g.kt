package com.bytedance.sdk.commonsdk.biz.proguard.y0

import coil.ImageLoader
import coil.request.Disposable
import coil.request.ImageRequest

/** An image loader: a(request) queues the request. */
class g(val loader: ImageLoader) {
    fun a(request: ImageRequest): Disposable = loader.enqueue(request)

    fun load(request: ImageRequest): Disposable = a(request)
}

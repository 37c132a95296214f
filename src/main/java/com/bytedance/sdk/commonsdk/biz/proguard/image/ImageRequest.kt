package com.bytedance.sdk.commonsdk.biz.proguard.image

import android.content.Context
import android.widget.ImageView

/**
 * An image request as the rows build it: ImageRequestBuilder(context), data or url, target or
 * into(view), placeholder/error images, build() gives coil's request.
 */
class ImageRequest private constructor() {
    open class ImageRequestBuilder(val context: Context) {
        var data: Any? = null
        var url: Any?
            get() = data
            set(value) {
                data = value
            }
        private var target: ImageView? = null
        private var placeholder = 0
        private var error = 0

        fun target(view: ImageView): ImageRequestBuilder = apply { target = view }

        fun into(view: ImageView): ImageRequestBuilder = target(view)

        fun placeholder(res: Int): ImageRequestBuilder = apply { placeholder = res }

        fun error(res: Int): ImageRequestBuilder = apply { error = res }

        fun build(): coil.request.ImageRequest {
            val builder = coil.request.ImageRequest.Builder(context).data(data)
            target?.let { builder.target(it) }
            if (placeholder != 0) builder.placeholder(placeholder)
            if (error != 0) builder.error(error)
            return builder.build()
        }
    }

    /** The same builder under the name the quit and recommend pop-ups use. */
    class Builder(context: Context) : ImageRequestBuilder(context)
}

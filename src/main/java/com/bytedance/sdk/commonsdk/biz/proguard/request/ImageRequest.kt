package com.bytedance.sdk.commonsdk.biz.proguard.request

import android.content.Context
import android.widget.ImageView

/**
 * An image request as the rows build it: Builder(context), data (the URL), target(view),
 * placeholder/error images, build() gives coil's request.
 */
class ImageRequest private constructor() {
    class Builder(val context: Context) {
        var data: Any? = null
        private var target: ImageView? = null
        private var placeholder = 0
        private var error = 0
        private var transformations: List<coil.transform.Transformation> = emptyList()

        fun target(view: ImageView): Builder = apply { target = view }

        fun transformations(vararg transformation: coil.transform.Transformation): Builder =
            apply { transformations = transformation.toList() }

        fun placeholder(res: Int): Builder = apply { placeholder = res }

        fun error(res: Int): Builder = apply { error = res }

        fun build(): coil.request.ImageRequest {
            val builder = coil.request.ImageRequest.Builder(context).data(data)
            target?.let { builder.target(it) }
            if (placeholder != 0) builder.placeholder(placeholder)
            if (error != 0) builder.error(error)
            if (transformations.isNotEmpty()) builder.transformations(transformations)
            return builder.build()
        }
    }

    /** The same builder under the names the search and home rows use: url and into(view). */
    class ImageRequestBuilder(context: Context) {
        private val builder = Builder(context)

        var url: Any?
            get() = builder.data
            set(value) {
                builder.data = value
            }

        fun into(view: ImageView): ImageRequestBuilder = apply { builder.target(view) }

        fun placeholder(res: Int): ImageRequestBuilder = apply { builder.placeholder(res) }

        fun error(res: Int): ImageRequestBuilder = apply { builder.error(res) }

        fun transformations(vararg transformation: coil.transform.Transformation): ImageRequestBuilder =
            apply { builder.transformations(*transformation) }

        fun build(): coil.request.ImageRequest = builder.build()
    }
}

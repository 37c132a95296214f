package com.bytedance.sdk.commonsdk.biz.proguard.request

import android.content.Context
import android.widget.ImageView
import com.bytedance.sdk.commonsdk.biz.proguard.h1.g

/**
 * The image request builder [g] under the names the rows and dialogs use: Builder(context) or
 * ImageRequestBuilder(context), data or url (the URL), target or into(view), placeholder/error
 * images, transformations; build() gives coil's request.
 */
class ImageRequest private constructor() {
    open class Builder(context: Context) : g(context) {
        var data: Any?
            get() = c_3
            set(value) {
                c_3 = value
            }

        var url: Any? by ::data

        fun target(view: ImageView): Builder = apply { d(view) }

        fun into(view: ImageView): Builder = target(view)

        fun transformations(vararg transformation: coil.transform.Transformation): Builder =
            apply { e(*transformation) }

        fun placeholder(res: Int): Builder = apply { c(res) }

        fun error(res: Int): Builder = apply { b(res) }

        fun build(): coil.request.ImageRequest = a()
    }

    class ImageRequestBuilder(context: Context) : Builder(context)
}

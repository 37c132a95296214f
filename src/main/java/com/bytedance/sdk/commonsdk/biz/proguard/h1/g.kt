package com.bytedance.sdk.commonsdk.biz.proguard.h1

import android.content.Context
import android.widget.ImageView
import coil.request.ImageRequest

/**
 * An image request builder: c / c_3 the data (URL), d(view) the target, c(res) the placeholder,
 * b(res) the error image, a() builds the request.
 */
open class g(private val context: Context) {
    @JvmField
    var c_3: Any? = null

    var c: Any?
        get() = c_3
        set(value) {
            c_3 = value
        }

    private var target: ImageView? = null
    private var placeholder = 0
    private var error = 0

    fun d(view: ImageView): g = apply { target = view }

    /** A target of its own (the reader's page row callback), used in place of the ImageView. */
    var d: coil.target.Target? = null

    /** coil's lifecycle, size resolver and scale as resolved for an earlier target; cleared when the target changes. */
    var G: Any? = null
    var H: Any? = null
    var I: Any? = null

    private var transformations: List<coil.transform.Transformation> = emptyList()

    /** The transformations (rounded corners ...) applied to the image. */
    fun e(vararg transformation: coil.transform.Transformation): g = apply { transformations = transformation.toList() }

    fun c(placeholderRes: Int): g = apply { placeholder = placeholderRes }

    fun b(errorRes: Int): g = apply { error = errorRes }

    fun a(): ImageRequest {
        val builder = ImageRequest.Builder(context).data(c_3)
        target?.let { builder.target(it) }
        d?.let { builder.target(it) }
        if (transformations.isNotEmpty()) builder.transformations(transformations)
        if (placeholder != 0) builder.placeholder(placeholder)
        if (error != 0) builder.error(error)
        return builder.build()
    }

    companion object {
        @JvmStatic
        fun a(context: Context): g = g(context)
    }
}

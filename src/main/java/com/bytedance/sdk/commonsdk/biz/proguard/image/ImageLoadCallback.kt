package com.bytedance.sdk.commonsdk.biz.proguard.image

import android.graphics.drawable.Drawable
import coil.target.Target

/** coil's Target under the hook names the reader's page rows implement. */
interface ImageLoadCallback : Target {
    fun onImageLoadStart(placeholder: Drawable?) {}

    fun onImageLoaded(result: Drawable) {}

    fun onImageLoadFailed(error: Drawable?) {}

    override fun onStart(placeholder: Drawable?) = onImageLoadStart(placeholder)

    override fun onSuccess(result: Drawable) = onImageLoaded(result)

    override fun onError(error: Drawable?) = onImageLoadFailed(error)
}

package com.bytedance.sdk.commonsdk.biz.proguard.target

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import coil.target.Target as ImageLoadCallback
import coil.request.ErrorResult
import coil.request.SuccessResult

/**
 * Base target whose hooks all default to no-ops, so subclasses override only what they need.
 */
abstract class ImageTarget {
    /**
     * The request has completed successfully.
     */
    @MainThread
    open suspend fun onSuccess(result: SuccessResult) {}

    /**
     * An error occurred while executing the request.
     */
    @MainThread
    open suspend fun onError(result: ErrorResult) {}

    /** Returns the [ImageLoadCallback] attached to this target.  */
    open fun getRequest(): ImageLoadCallback? {
        // No callback is attached unless a subclass overrides this.
        return null
    }

    /**
     * 设置对应的drawable和bitmap
     */
    @MainThread
    open fun setImage(drawable: Drawable?, bitmap: Bitmap?) {
    }

    /**
     * 清除对应操作
     */
    @MainThread
    open fun clear() {
    }
}

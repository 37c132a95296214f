/*
 * Sizes a comic page image to the full screen width: once the drawable loads, the view height is
 * scaled to keep the image's aspect ratio and the drawable is shown, while start and failure do
 * nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.graphics.drawable.Drawable
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.image.ImageLoadCallback
import com.lorvera.comicman.databinding.ItemComicImageBinding

class ComicImageLoadCallback(val binding: ItemComicImageBinding) : ImageLoadCallback {
    override fun onImageLoadStart(placeholder: Drawable?) {
    }

    override fun onImageLoaded(result: Drawable) {
        //根据比例宽带设置高度,AppStore.screenWidth
        val params = binding.iv.layoutParams
        // The height keeps the image ratio at screen width, e.g. a 1080 screen and a 720x1440
        // image give 1080 / 720 * 1440 = 2160.
        params.height = (AppStore.screenWidth * 1.0f / result.intrinsicWidth * result.intrinsicHeight.toFloat()).toInt()
        binding.iv.setImageDrawable(result)
    }

    override fun onImageLoadFailed(error: Drawable?) {
    }
}

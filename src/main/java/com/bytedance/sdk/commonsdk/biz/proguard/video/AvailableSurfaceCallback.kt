/*
 * Used as a (SurfaceTexture) -> Unit callback: on invoke it wraps the new texture in a fresh
 * Surface and hands it to the row's VideoBean, which plays on it.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video

import android.graphics.SurfaceTexture
import android.view.Surface
import com.lorvera.comicman.databinding.ItemPumpkinVideoBinding
import com.lorvera.comicman.mvvm.model.bean.VideoBean
import com.lorvera.comicman.mvvm.view.widget.video.VideoViewAdapter

/** Once a row's surface exists, the row's video plays on it. */
class AvailableSurfaceCallback(
    val adapter: VideoViewAdapter,
    val item: VideoBean,
    val holder: ItemPumpkinVideoBinding,
    val position: Int
) : (SurfaceTexture) -> Unit {
    override fun invoke(texture: SurfaceTexture) {
        item.play(Surface(texture))
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.video

import com.lorvera.comicman.databinding.ItemPumpkinVideoBinding

/** Gives the row's video view the video's aspect ratio at the view's width. */
class VideoSizeChangedCallback(val holder: ItemPumpkinVideoBinding) : (Int, Int) -> Unit {
    override fun invoke(width: Int, height: Int) {
        val view = holder.videoView
        if (width == 0 || view.width == 0) return
        val params = view.layoutParams
        params.height = view.width * height / width
        view.layoutParams = params
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.video

import android.view.View
import com.lorvera.comicman.databinding.ItemPumpkinVideoBinding
import com.lorvera.comicman.mvvm.view.widget.video.VideoViewAdapter

/** A playing video hides the row's cover image and play button. */
class PlayCallback(val adapter: VideoViewAdapter, val holder: ItemPumpkinVideoBinding) : () -> Unit {
    override fun invoke() {
        holder.iv.visibility = View.GONE
        holder.ivPlay.visibility = View.GONE
    }
}

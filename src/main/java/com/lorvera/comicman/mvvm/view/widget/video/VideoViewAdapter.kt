/*
 * Binds VideoBean items to item_pumpkin_video rows and links each row's VideoView surface and each
 * item's playback events to the visibility of holder.iv and holder.ivPlay. Every bind first resets
 * the row (iv shown, ivPlay hidden). It then registers size, play, pause and stop callbacks on the
 * item and finally hands the row to bindItemView.
 */
package com.lorvera.comicman.mvvm.view.widget.video

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.video.AvailableSurfaceCallback
import com.bytedance.sdk.commonsdk.biz.proguard.video.PlayCallback
import com.bytedance.sdk.commonsdk.biz.proguard.video.VideoSizeChangedCallback
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemPumpkinVideoBinding
import com.lorvera.comicman.mvvm.model.bean.VideoBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VideoViewAdapter protected constructor(context: Context) : BaseRecyclerViewAdapter<ItemPumpkinVideoBinding,VideoBean>(context) {
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemPumpkinVideoBinding {
        // Inflates without attaching, because inflate with attachToRoot true returns the parent
        // and not the row, so bind would get the wrong view.
        val view = inflater.inflate(R.layout.item_pumpkin_video, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemPumpkinVideoBinding.bind(view)
    }

    override fun createBinding(view: View): ItemPumpkinVideoBinding {
        return ItemPumpkinVideoBinding.bind(view)
    }

    override fun bindItem(holder: ItemPumpkinVideoBinding, item: VideoBean, position: Int) {
        // Assigning `available` invokes the callback right away if this recycled VideoView already
        // holds a surface.
        holder.videoView.available = AvailableSurfaceCallback(this,item,holder,position)
        holder.iv.visibility = View.VISIBLE
        holder.ivPlay.visibility = View.GONE

        item.setOnVideoSizeChanged(VideoSizeChangedCallback(holder))

        item.setOnPlay(PlayCallback(this,holder))
        // Pause shows both iv and ivPlay; the stop handler below sets the same state.
        item.setOnPause({
            holder.iv.visibility = View.VISIBLE
            holder.ivPlay.visibility = View.VISIBLE

        })

        item.setOnStop({
            holder.ivPlay.visibility = View.VISIBLE
            holder.iv.visibility = View.VISIBLE
        })
        // Runs after all callbacks are set, so the base class sees a fully wired row.
        bindItemView(holder.root, holder, item, position)
    }
}

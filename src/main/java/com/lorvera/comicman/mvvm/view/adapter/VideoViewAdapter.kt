/*
 * Binds video rows whose items must be Strings, although bindItem never reads the string itself.
 * Each bind sets the video view's scale type, calls setPlaying(true) on ppv and hides it, makes bv
 * visible, and routes taps on the container to VideoPlayToggleListener. The owner can set listener
 * to receive the binding of the first row.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.VideoPlayToggleListener
import com.lorvera.comicman.databinding.ItemVideoBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VideoViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {
    /**
     * This is called with the row-0 binding each time that row is bound; while it is null, no one
     * is notified.
     */
    var listener: OnVideoBoundListener? = null
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewBinding {
        return ItemVideoBinding.inflate(layoutInflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemVideoBinding.bind(view)
    }

    override fun bindItem(itemBinding: ViewBinding, item: Any?, position: Int) {
        itemBinding as ItemVideoBinding

        item as String
        itemBinding.videoView.apply {
            setScaleType(102)

            // Only position 0 triggers the callback, and it fires again whenever row 0 is rebound.
            if (listener != null && position == 0){
                listener!!.onVideoBound(itemBinding)
            }

            itemBinding.ppv.apply {
                setPlaying(true)
                visibility = View.GONE
            }
            itemBinding.bv.visibility = View.VISIBLE
        }
        itemBinding.videoContainer.setOnClickListener(
            VideoPlayToggleListener(itemBinding)
        )

    }

    /**
     * This is declared as a fun interface so that callers can assign a lambda to listener.
     */
    fun interface OnVideoBoundListener{
        fun onVideoBound(videoBinding: ItemVideoBinding)
    }
}

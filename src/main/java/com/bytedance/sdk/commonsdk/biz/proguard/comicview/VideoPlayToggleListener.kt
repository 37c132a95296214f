/*
 * Toggles a video item between playing and paused on click, showing the ppv overlay while paused
 * and hiding it while playing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.view.View
import com.lorvera.comicman.databinding.ItemVideoBinding

class VideoPlayToggleListener(val videoBinding: ItemVideoBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A missing media player counts as not playing, so such a click calls play().
        val pause = videoBinding.videoView.mediaPlayer?.isPlaying == true
        if (pause) {
            videoBinding.ppv.visibility = View.VISIBLE
            videoBinding.videoView.pause()
        } else {
            videoBinding.ppv.visibility = View.GONE
            videoBinding.videoView.play()
        }
    }

}

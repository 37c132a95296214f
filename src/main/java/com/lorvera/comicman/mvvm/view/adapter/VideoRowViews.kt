package com.lorvera.comicman.mvvm.view.adapter

import android.widget.ImageView
import com.lorvera.comicman.mvvm.view.widget.player.MPVV

/** Marks a video row's play/pause icon as playing (selected) or paused. */
fun ImageView.setPlaying(playing: Boolean) {
    isSelected = playing
}

/** Sets how the row's player fits the video: 102 fills the view, 101 fits inside it. */
fun MPVV.setScaleType(type: Int) {
    scaleType = type
}

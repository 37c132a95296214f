package com.lorvera.comicman.mvvm.view.fragment

import com.lorvera.comicman.mvvm.view.widget.player.MPVV
import com.lorvera.comicman.mvvm.viewmode.VideoListVideoModelImpl

/** Sets the player view's play listener, as the video feed page calls it. */
fun MPVV.setOnPlayListener(listener: MPVV.PlayListener?) {
    onPlayListener = listener
}

/** Asks for a page of the video feed (welfare/video/list). */
fun VideoListVideoModelImpl.getVideoList(page: Int, limit: Int) = x(page, limit)

package com.lorvera.comicman.mvvm.model.bean

import android.media.MediaPlayer
import android.view.Surface

/**
 * One video of the pumpkin video feed with its own player: it is prepared on the row's surface,
 * starts once prepared, and tells the row of its size, start, pause and end through the
 * callbacks the row sets on each bind.
 */
class VideoBean(var url: String? = null) {
    var mediaPlayer: MediaPlayer? = null
    private var videoSizeChanged: ((Int, Int) -> Unit)? = null
    private var played: (() -> Unit)? = null
    private var paused: (() -> Unit)? = null
    private var stopped: (() -> Unit)? = null
    private var prepared = false
    private var startWhenPrepared = true

    fun setOnVideoSizeChanged(callback: (Int, Int) -> Unit) {
        videoSizeChanged = callback
    }

    fun setOnPlay(callback: () -> Unit) {
        played = callback
    }

    fun setOnPause(callback: () -> Unit) {
        paused = callback
    }

    fun setOnStop(callback: () -> Unit) {
        stopped = callback
    }

    /** Plays the video on [surface]; a video already prepared only moves to the new surface. */
    fun play(surface: Surface) {
        mediaPlayer?.let {
            it.setSurface(surface)
            return
        }
        val player = MediaPlayer()
        mediaPlayer = player
        prepared = false
        startWhenPrepared = true
        try {
            player.setSurface(surface)
            player.setDataSource(url)
            player.setOnVideoSizeChangedListener { _, width, height -> videoSizeChanged?.invoke(width, height) }
            player.setOnPreparedListener {
                prepared = true
                if (startWhenPrepared) {
                    it.start()
                    played?.invoke()
                }
            }
            player.setOnCompletionListener { stopped?.invoke() }
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            player.release()
            mediaPlayer = null
        }
    }

    fun pause() {
        startWhenPrepared = false
        if (mediaPlayer != null && !prepared) return
        mediaPlayer?.pause()
        paused?.invoke()
    }

    fun resume() {
        startWhenPrepared = true
        if (mediaPlayer != null && !prepared) return
        mediaPlayer?.start()
        played?.invoke()
    }
}

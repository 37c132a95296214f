package com.lorvera.comicman.mvvm.model.bean

import android.media.MediaPlayer

/**
 * A MediaPlayer of the shared pool (VideoSizeState.playlist) and whether a row holds it.
 */
class PlayerBean(var mediaPlayer: MediaPlayer?, var isUser: Boolean)

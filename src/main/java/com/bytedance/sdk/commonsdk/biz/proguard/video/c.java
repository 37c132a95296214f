/*
 * As a MediaPlayer prepared listener it starts playback through the view's start, not the passed
 * MediaPlayer, once preparing finishes.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

/** A prepared video starts playing at once. */
public final class c implements MediaPlayer.OnPreparedListener {
    public final MPVV view;

    public c(MPVV view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        view.start();
    }
}

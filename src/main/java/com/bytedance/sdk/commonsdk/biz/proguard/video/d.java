package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

/** Tells the view's play listener that the video played to its end. */
public final class d implements MediaPlayer.OnCompletionListener {
    public final MPVV view;

    public d(MPVV view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        MPVV.PlayListener listener = view.getOnPlayListener();
        if (listener != null) {
            listener.onComplete();
        }
    }
}

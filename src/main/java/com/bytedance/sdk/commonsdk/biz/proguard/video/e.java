package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

/**
 * The player view's progress clock: message 0 reports the play position (in percent of the
 * duration) to the progress listener while a video plays, then comes again a second later.
 */
public final class e extends Handler {
    public final MPVV view;

    public e(MPVV view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        MediaPlayer player = view.getMediaPlayer();
        MPVV.ProgressListener listener = view.getOnProgressListener();
        if (player != null && listener != null && player.isPlaying() && view.getDuration() > 0) {
            listener.onProgress(view.getCurrentPosition() * 100 / view.getDuration());
        }
        sendEmptyMessageDelayed(0, 1000L);
    }
}

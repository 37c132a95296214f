package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

/**
 * Sizes the player view's texture to the video, centred and keeping the video's aspect ratio:
 * scale type 102 fills the view (the video may overflow it), any other type fits it inside.
 */
public final class b implements MediaPlayer.OnVideoSizeChangedListener {
    public final MPVV view;

    public b(MPVV view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        TextureView textureView = view.getTextureView();
        if (textureView == null || width == 0 || height == 0 || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        float scaleW = view.getWidth() * 1.0F / width;
        float scaleH = view.getHeight() * 1.0F / height;
        float scale = view.getScaleType() == 102 ? Math.max(scaleW, scaleH) : Math.min(scaleW, scaleH);
        // 17 centres the texture inside the view
        textureView.setLayoutParams(new FrameLayout.LayoutParams((int) (width * scale), (int) (height * scale), 17));
    }
}

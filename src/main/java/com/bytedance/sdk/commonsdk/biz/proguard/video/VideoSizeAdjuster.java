/*
 * Resizes an MPVV's TextureView whenever the player reports a new video size, using the view's own
 * current width and height as the box. It writes the video size and the box aspect back onto the
 * MPVV, and scaleType chooses between fit and fill. The layout params are set directly rather than
 * posted, and nothing is set when the MPVV has no TextureView.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.lorvera.comicman.mvvm.view.widget.player.MPVV;

public final class VideoSizeAdjuster implements MediaPlayer.OnVideoSizeChangedListener {
    public final MPVV videoView;

    @Override
    public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        MPVV view = this.videoView;
        view.videoWidth = width;
        view.videoHeight = height;
        // These are the view's laid-out size; before layout, both are 0.
        int layoutWidth = view.getWidth();
        int layoutHeight = this.videoView.getHeight();
        float videoW = view.videoWidth;
        float videoH = view.videoHeight;
        float viewW = layoutWidth * 1.0F;
        float viewH = layoutHeight;
        float scaledHeight;
        float scale;
        // scale mode 102 fills the view and lets the video overflow, other modes fit it inside
        if (videoW * 1.0F / videoH > (view.aspectRatio = viewW / viewH)) {
            int scaleType = view.scaleType;
            // Only mode 102 takes this branch. For example, a 1920x1080 video in a 1000x1000 view
            // becomes about 1777x1000 here, and 1000x562 in the fit branch.
            if (scaleType != 101 && scaleType == 102) {
                float cropScale = viewH * 1.0F / videoH;
                layoutWidth = (int) (videoW * cropScale);
                scaledHeight = videoH * cropScale;
            } else {
                scale = viewW / videoW;
                scaledHeight = videoH * scale;
            }
            layoutHeight = (int) scaledHeight;
        } else {
            int scaleType = view.scaleType;
            // Any mode other than 102, including 101, keeps the view height and narrows the width.
            if (scaleType == 101 || scaleType != 102) {
                layoutWidth = (int) (viewH * 1.0F / videoH * videoW);
            } else {
                scale = viewW / videoW;
                layoutWidth = (int) (videoW * scale);
                scaledHeight = videoH * scale;
                layoutHeight = (int) scaledHeight;
            }
        }

        TextureView textureView = view.textureView;
        if (textureView != null) {
            // 17 centers the texture inside its parent
            textureView.setLayoutParams(new FrameLayout.LayoutParams(layoutWidth, layoutHeight, 17));
        }
    }

    public VideoSizeAdjuster(MPVV videoView) {
        this.videoView = videoView;
    }

}

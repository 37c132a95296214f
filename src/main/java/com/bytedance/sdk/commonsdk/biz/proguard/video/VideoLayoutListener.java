/*
 * Sizes a TextureView to the video each time MediaPlayer reports new video dimensions. The video
 * size and the box aspect are stored in the shared static VideoSizeState. The box is the AppStore
 * screen width by the screen height minus a margin, and VideoSizeState.scaleMode chooses between
 * fitting and filling. The result goes to a posted LayoutParamsUpdater, so the layout change runs
 * on the UI thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore;
import com.bytedance.sdk.commonsdk.biz.proguard.counter.PageCounter;
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils;
import com.lorvera.comicman.mvvm.model.bean.VideoInfoBean;

import kotlin.jvm.functions.Function0;

public final class VideoLayoutListener implements MediaPlayer.OnVideoSizeChangedListener {
   public final Surface surface;
   public final Function0 onReady;
   public final TextureView textureView;
   public final Function0 onSizeChanged;

   @Override
   public final void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
      // Stored globally before use, so anything reading VideoSizeState sees the latest size.
      VideoSizeState.videoWidth = width;
      VideoSizeState.videoHeight = height;
      TextureView textureView = this.textureView;
      PageCounter layoutWidth = new PageCounter();
      layoutWidth.value = AppStore.screenWidth;
      PageCounter layoutHeight = new PageCounter();
      // the available height leaves 50dp free below the video
      int availableHeight = layoutHeight.value = AppStore.screenHeight
            - (int) MiscUtils.dpToPx("Resources.getSystem()", 1, 50.0F);
      float videoW = VideoSizeState.videoWidth;
      float videoH = VideoSizeState.videoHeight;
      float viewW = layoutWidth.value * 1.0F;
      float viewH = availableHeight;
      // For video wider than the box, modes other than 102 keep the full width and scale the
      // height. Mode 102 scales to the box height, so the width overflows. For example, a
      // 1920x1080 video in a 1080x2000 box fits as 1080x607, or fills as about 3555x2000.
      if (videoW * 1.0F / videoH > (VideoSizeState.videoAspect = viewW / viewH)) {
         int mode = VideoSizeState.scaleMode;
         if (mode != 101) {
            if (mode != 102) {
               layoutHeight.value = (int) (viewW / videoW * videoH);
            } else {
               float scale = viewH * 1.0F / videoH;
               layoutWidth.value = (int) (videoW * scale);
               layoutHeight.value = (int) (videoH * scale);
            }
         } else {
            layoutHeight.value = (int) (viewW / videoW * videoH);
         }
      } else {
         // For taller video, modes other than 102 keep the box height and scale the width. Mode
         // 102 scales to the box width, so the height overflows.
         int mode = VideoSizeState.scaleMode;
         if (mode != 101) {
            if (mode != 102) {
               layoutWidth.value = (int) (viewH * 1.0F / videoH * videoW);
            } else {
               float scale = viewW / videoW;
               layoutWidth.value = (int) (videoW * scale);
               layoutHeight.value = (int) (videoH * scale);
            }
         } else {
            layoutWidth.value = (int) (viewH * 1.0F / videoH * videoW);
         }
      }

      textureView.post(new LayoutParamsUpdater(textureView, layoutWidth, layoutHeight));
   }

   public VideoLayoutListener(Surface surface, VideoInfoBean video, Function0 onReady, TextureView textureView, Function0 onSizeChanged) {
      this.surface = surface;
      this.onReady = onReady;
      this.textureView = textureView;
      this.onSizeChanged = onSizeChanged;
   }
}

/*
 * MediaPlayer prepared listener that invokes the optional onReady callback once the player is
 * ready.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import com.lorvera.comicman.mvvm.model.bean.VideoInfoBean;

import kotlin.jvm.functions.Function0;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
   public final Surface surface;
   public final Function0 onReady;
   public final Function0 onComplete;

   @Override
   public final void onPrepared(MediaPlayer mp) {
      Function0 onReady = this.onReady;
      // onReady may be null, and then preparation finishes without notifying anyone.
      if (onReady != null) {
         onReady.invoke();
      }
   }

   public PreparedListener(Surface surface, VideoInfoBean video, Function0 onReady, TextureView textureView, Function0 onComplete) {
      this.surface = surface;
      this.onReady = onReady;
      this.onComplete = onComplete;
   }
}

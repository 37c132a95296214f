/*
 * When playback completes, rewinds the stored player to the start and plays it again, looping
 * forever.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;

public final class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {
   public final MediaPlayer player;

   @Override
   public final void onCompletion(MediaPlayer mp) {
      // Acts on the player given to the constructor, not on the mp argument.
      MediaPlayer target = this.player;
      target.seekTo(0);
      target.start();
   }

   public LoopPlaybackListener(MediaPlayer player) {
      this.player = player;
   }
}

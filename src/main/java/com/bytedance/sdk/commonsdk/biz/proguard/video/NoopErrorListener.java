/*
 * MediaPlayer error listener, exposed as a shared INSTANCE, that treats every error as handled.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.media.MediaPlayer;

public final class NoopErrorListener implements MediaPlayer.OnErrorListener {
   public static final NoopErrorListener INSTANCE;

   @Override
   public final boolean onError(MediaPlayer mp, int what, int extra) {
      // Returning true tells MediaPlayer the error was handled, so the completion listener is not
      // called afterwards.
      return true;
   }

   static {
      NoopErrorListener listener = new NoopErrorListener();
      INSTANCE = listener;
   }
}

/*
 * Static state shared by the video listeners: the last video size, the box aspect, the scale mode
 * and a PlayerBean playlist.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import com.lorvera.comicman.mvvm.model.bean.PlayerBean;

import java.util.ArrayList;
import java.util.List;

public final class VideoSizeState {

   public static final VideoSizeState INSTANCE = new VideoSizeState();
   public static final List<PlayerBean> playlist = new ArrayList<>();
   public static int videoWidth;
    public static int videoHeight;
    public static float videoAspect;
   /**
    * Defaults to 102, the fill mode that lets the video overflow its box.
    */
   public static int scaleMode = 102;
}

/*
 * Runnable that applies a width and height, read from two PageCounter holders, to a TextureView as
 * FrameLayout parameters. VideoLayoutListener posts it so the change runs on the view's UI thread.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.video;

import android.view.TextureView;
import android.widget.FrameLayout;

import com.bytedance.sdk.commonsdk.biz.proguard.counter.PageCounter;

public final class LayoutParamsUpdater implements Runnable {
   public final TextureView view;
    public final PageCounter widthSize;
    public final PageCounter heightSize;

    /**
     * The counters are read when run executes, not when the task is posted, so changes made to
     * them in between are applied.
     */
    @Override
    public final void run() {
       // 17 centers the texture inside its parent
       this.view.setLayoutParams(new FrameLayout.LayoutParams(this.widthSize.value, this.heightSize.value, 17));
   }

   public LayoutParamsUpdater(TextureView view, PageCounter widthSize, PageCounter heightSize) {
      this.view = view;
      this.widthSize = widthSize;
      this.heightSize = heightSize;
   }
}

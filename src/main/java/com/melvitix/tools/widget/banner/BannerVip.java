/*
 * An endless banner built on LoopBanner with its own page item, loop handler, init runnable, click
 * listener and scale transformer. It has no backdrop and no page-change callback. Pages turn on
 * their own only when loop is true and startAutoPlay() has been called.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.banner.VipInitRunnable;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.VipItemClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.VipLoopHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.VipScaleTransformer;

/**
 * Endless banner of the VIP tab: pages with a badge and a label, and an indicator.
 */
public class BannerVip extends LoopBanner<BannerVip.Item> {

    public static class Item extends LoopBanner.Page {
        /**
         * The image's index in the list, not the pager position, so a copy at either end has the
         * same position as the image it repeats.
         */
        public int position;

        public Item(View view, int position) {
            super(view);
            this.position = position;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener onItemClickListener;
    public boolean loop = false;
    public boolean isAutoPlay = false;

    public BannerVip(Context context) {
        this(context, null);
    }

    public BannerVip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(new VipScaleTransformer(this));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Starts turning the pages. */
    public void startAutoPlay() {
        isAutoPlay = true;
        // The flag is set before scheduling, since scheduleNext posts a turn only when looping()
        // is already true.
        scheduleNext();
    }

    @Override
    protected Handler createLoopHandler() {
        return new VipLoopHandler(this);
    }

    @Override
    protected Runnable createInitRunnable() {
        return new VipInitRunnable(this);
    }

    @Override
    protected Item createItem(View view, int realIndex) {
        return new Item(view, realIndex);
    }

    @Override
    protected View.OnClickListener createClickListener(Item item) {
        return new VipItemClickListener(this, item);
    }

    @Override
    protected boolean looping() {
        // Both flags must be true; loop on its own posts no turn.
        return loop && isAutoPlay;
    }
}

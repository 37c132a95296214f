/*
 * An endless image banner built on LoopBanner that supplies its own page item, loop handler, init
 * runnable, click listener and scale transformer, and reports real image indexes to its listeners.
 * Pages turn on their own only after start() has been called and loopEnabled is true. Each settled
 * page goes to onPageChangeListener and each scroll step goes to backdropView, when those are set.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.banner.BannerInitRunnable;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.BannerItemClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.BannerLoopHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.BannerScaleTransformer;

/**
 * Endless image banner; its page can drive a backdrop view behind it.
 */
public class Banner extends LoopBanner<Banner.Item> {

    /**
     * A page together with the index of its image in the list, not its pager position, so the
     * copies of one image share that index.
     */
    public static class Item extends LoopBanner.Page {
        public int index;

        public Item(View view, int index) {
            super(view);
            this.index = index;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public OnItemClickListener onItemClickListener;
    public OnPageChangeListener onPageChangeListener;
    public BannerBackdropView backdropView;
    /**
     * This and isStarted must both be true before looping() lets scheduleNext post a turn.
     */
    public boolean loopEnabled = false;
    public boolean isStarted = false;

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The transformer is given this banner, and LoopBanner's one-argument setPageTransformer
        // also keeps it in pageTransformer.
        setPageTransformer(new BannerScaleTransformer(this));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** Starts turning the pages. */
    public void start() {
        isStarted = true;
        // Posts the first delayed turn now rather than waiting for the next page change.
        scheduleNext();
    }

    @Override
    protected Handler createLoopHandler() {
        return new BannerLoopHandler(this);
    }

    @Override
    protected Runnable createInitRunnable() {
        return new BannerInitRunnable(this);
    }

    @Override
    protected Item createItem(View view, int realIndex) {
        return new Item(view, realIndex);
    }

    @Override
    protected View.OnClickListener createClickListener(Item item) {
        return new BannerItemClickListener(this, item);
    }

    @Override
    protected boolean looping() {
        return loopEnabled && isStarted;
    }

    @Override
    protected void onRealPageSelected(int realIndex) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(realIndex);
        }
    }

    @Override
    protected void onRealPageScrolled(int realIndex, float offset) {
        if (backdropView != null) {
            backdropView.show(realIndex, offset);
        }
    }
}

/*
 * An endless banner built on LoopBanner, with its own page item, loop handler, init runnable,
 * click listener and scale transformer. Setting images also hands the same list to backdropView,
 * so the backdrop must be assigned first to receive them. Scrolling then drives the backdrop by
 * real image index. Pages turn on their own only once startLoop() has run and loopEnabled is true.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.sdk.commonsdk.biz.proguard.banner.SubscriptInitRunnable;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.SubscriptItemClickListener;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.SubscriptLoopHandler;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.SubscriptScaleTransformer;

import java.util.List;

/**
 * Endless banner whose pages carry a badge and a label (set by the subscript loader), with an
 * indicator and a backdrop that follows the page.
 */
public class BannerSubscript extends LoopBanner<BannerSubscript.Item> {

    /**
     * index is the image's place in the list, so the copies at both ends carry the index of the
     * image they repeat.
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

    public OnItemClickListener onItemClickListener;
    public BannerBackdropView backdropView;
    public boolean loopEnabled = false;
    public boolean isStarted = false;

    public BannerSubscript(Context context) {
        this(context, null);
    }

    public BannerSubscript(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(new SubscriptScaleTransformer(this));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void setImages(List<?> list) {
        // LoopBanner copies the list, rebuilds the pages and clears the pending turn before the
        // backdrop is told.
        super.setImages(list);
        if (backdropView != null) {
            backdropView.setImageUrls(list);
        }
    }

    /** Starts turning the pages. */
    public void startLoop() {
        isStarted = true;
        scheduleNext();
    }

    @Override
    protected Handler createLoopHandler() {
        return new SubscriptLoopHandler(this);
    }

    @Override
    protected Runnable createInitRunnable() {
        return new SubscriptInitRunnable(this);
    }

    @Override
    protected Item createItem(View view, int realIndex) {
        return new Item(view, realIndex);
    }

    @Override
    protected View.OnClickListener createClickListener(Item item) {
        return new SubscriptItemClickListener(this, item);
    }

    @Override
    protected boolean looping() {
        // This stays false until startLoop() sets isStarted, so scheduleNext posts no turn before
        // then, even with loopEnabled on.
        return loopEnabled && isStarted;
    }

    @Override
    protected void onRealPageScrolled(int realIndex, float offset) {
        if (backdropView != null) {
            backdropView.show(realIndex, offset);
        }
    }
}

/*
 * setImages builds one page view per pager position and installs a fresh adapter over them. The
 * page-change listener then keeps currentPosition, the indicator and the subclass callbacks in
 * step, and moves a settled copy back onto the real image. Automatic turning is a single delayed
 * message 1 on the subclass's loop handler: scheduleNext clears and reposts it, while dragging,
 * pausing, detaching or lifecycle destroy clear it. Everything reported outward goes through
 * realIndex, which maps a pager position to an image index.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.commonsdk.biz.proguard.banner.FixedDurationScroller;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageLoader;
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageSubscriptLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The endless image pager behind Banner, BannerSubscript and BannerVip. The pages are the images with
 * two copies of the last two before them and two of the first two after them, so page 2 is the first
 * image; a swipe that settles on a copy jumps to the image itself. The subclasses hand in their own
 * item type, loop handler, init runnable, transformer and click listener (the proguard/banner parts).
 */
public abstract class LoopBanner<I extends LoopBanner.Page> extends ViewPager implements LifecycleEventObserver {

    public static class Page {
        public View view;

        public Page(View view) {
            this.view = view;
        }
    }

    /**
     * The pager position of the settled page, starting at 2, the first real image.
     */
    public int currentPosition = 2;
    public List<I> items;
    public ViewPager.PageTransformer pageTransformer;
    public int displayStyle = 0;
    public float cardScale = 0.8f;
    public float cardOffset = 0f;
    protected ImageLoader imageLoader;
    protected ImageSubscriptLoader subscriptLoader;
    protected IndicatorView indicatorView;
    protected List<?> images = new ArrayList<>();
    /**
     * The delay in ms between automatic turns, read each time scheduleNext posts.
     */
    protected long duration = 3000L;
    protected boolean paused = false;
    private Handler loopHandler;

    public LoopBanner(Context context) {
        this(context, null);
    }

    public LoopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                if (indicatorView != null && !images.isEmpty()) {
                    indicatorView.select(realIndex(position));
                }
                onRealPageSelected(realIndex(position));
                // Restarting the timer here gives each newly selected page the full duration
                // before the next turn.
                scheduleNext();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the page on the left of the scroll, and positionOffset is how far
                // the next page has come in, from 0 to 1.
                if (!images.isEmpty()) {
                    onRealPageScrolled(realIndex(position), positionOffset);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == SCROLL_STATE_DRAGGING) {
                    // A drag cancels the pending turn; a new turn is posted once the pager settles
                    // idle.
                    handler().removeMessages(1);
                } else if (state == SCROLL_STATE_IDLE && items != null && !images.isEmpty()) {
                    int n = images.size();
                    // Jumps without animation to the position with the same realIndex. Example
                    // with three images, where positions 0..6 map to 1, 2, 0, 1, 2, 0, 1: settling
                    // on 1 jumps to 4, and settling on 5 jumps to 2.
                    if (currentPosition < 2) {
                        setCurrentItem(currentPosition + n, false);
                    } else if (currentPosition > n + 1) {
                        setCurrentItem(currentPosition - n, false);
                    }
                    scheduleNext();
                }
            }
        });
    }

    protected abstract Handler createLoopHandler();

    protected abstract Runnable createInitRunnable();

    protected abstract I createItem(View view, int realIndex);

    protected abstract View.OnClickListener createClickListener(I item);

    /** Whether the pages turn on their own. */
    protected abstract boolean looping();

    protected void onRealPageSelected(int realIndex) {
    }

    protected void onRealPageScrolled(int realIndex, float offset) {
    }

    private Handler handler() {
        // The handler is created on first use, so createLoopHandler is never called from
        // LoopBanner's constructor; every later post and removal goes to this one handler.
        if (loopHandler == null) {
            loopHandler = createLoopHandler();
        }
        return loopHandler;
    }

    public int realIndex(int position) {
        int n = images.size();
        // Shifts past the two leading copies and wraps into 0..n-1, with the added n keeping
        // negative remainders positive. For n = 3, position 0 gives 1, 2 gives 0 and 6 gives 1.
        // With no images the result is 0.
        return n == 0 ? 0 : ((position - 2) % n + n) % n;
    }

    public void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public void setImageLoaderSubscript(ImageSubscriptLoader loader) {
        subscriptLoader = loader;
    }

    public void setIndicatorView(IndicatorView indicator) {
        indicatorView = indicator;
    }

    public void setDuration(long millis) {
        duration = millis;
    }

    /** How long one page turn takes, in ms. */
    public void setSpeed(int millis) {
        // Replaces ViewPager's private scroller with one whose scrolls take millis. If the field
        // cannot be reached, the error is printed and the default speed stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext(), new DecelerateInterpolator());
            scroller.setScrollDuration(millis);
            field.set(this, scroller);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        pageTransformer = transformer;
        setPageTransformer(true, transformer);
    }

    /** The view of one page: the image, plus a badge and a label when there is a subscript loader. */
    protected View createPageView(Object path, int realIndex) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (imageLoader != null) {
            imageLoader.load(getContext(), path, imageView);
        }
        if (subscriptLoader == null) {
            return imageView;
        }
        // With a subscript loader, the image fills a frame, the badge sits at its top-start corner
        // and the label at its top-end. Both are loaded with the image's real index.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView badge = new ImageView(getContext());
        frame.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.START));
        TextView label = new TextView(getContext());
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.TOP | android.view.Gravity.END));
        subscriptLoader.load(getContext(), path, badge, realIndex);
        subscriptLoader.loadSubscript(getContext(), path, label, realIndex);
        return frame;
    }

    public void setImages(List<?> list) {
        // Keeps a private copy, so later changes to the caller's list do not touch the pages.
        images = list == null ? new ArrayList<>() : new ArrayList<>(list);
        handler().removeMessages(1);
        List<I> pages = new ArrayList<>();
        int n = images.size();
        if (n > 0) {
            // Builds n + 4 pages, each with its own view even where it repeats an image, since one
            // view can sit in only one parent.
            for (int position = 0; position < n + 4; position++) {
                int real = realIndex(position);
                I item = createItem(createPageView(images.get(real), real), real);
                item.view.setOnClickListener(createClickListener(item));
                pages.add(item);
            }
        }
        // items is set before the adapter, whose getCount reads it.
        items = pages;
        if (indicatorView != null) {
            indicatorView.setCount(n);
        }
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = items.get(position).view;
                // A view still held by an earlier parent is detached first, because addView fails
                // on a view that already has a parent.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (n > 0) {
            // Resets to position 2. The init runnable and the first scheduleNext are posted, so
            // they run after this call returns, in that order.
            currentPosition = 2;
            setOffscreenPageLimit(2);
            post(createInitRunnable());
            post(this::scheduleNext);
        }
    }

    /** Turns the pages every duration ms while looping and not paused. */
    protected void scheduleNext() {
        handler().removeMessages(1);
        // A turn is posted only while the subclass reports looping, the banner is not paused and
        // pages are built; message 1 then reaches the loop handler after duration ms.
        if (looping() && !paused && items != null && !images.isEmpty()) {
            handler().sendEmptyMessageDelayed(1, duration);
        }
    }

    public void onPause() {
        // The flag is set before clearing, so a page change that arrives while paused posts no new
        // turn through scheduleNext.
        paused = true;
        handler().removeMessages(1);
    }

    public void onResume() {
        paused = false;
        scheduleNext();
    }

    public int getMCurrentItem() {
        return getCurrentItem();
    }

    public int getCurrentPosition() {
        return realIndex(currentPosition);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Called for a lifecycle this banner observes: pause and resume follow it, and destroy
        // only clears the pending turn.
        if (event == Lifecycle.Event.ON_PAUSE) {
            onPause();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            onResume();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            handler().removeMessages(1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler().removeMessages(1);
        super.onDetachedFromWindow();
    }
}

/*
 * Hosts a header from HeaderFactory at index 0, when a creator is registered, with the scrolling
 * child above it as the last child, and tracks one signed offset. Touch scrolls that the child
 * cannot use change offset at the DAMPING rate through moveTo. moveTo moves the child, keeps the
 * header's bottom edge on the child's top and tells the listeners. Lifting the finger calls
 * release, which picks where to animate. animateTo drives the same moveTo on each frame, so the
 * header and listeners follow animations too.
 */
package com.melvitix.tools.widget.nestedscrolling;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent3;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.bytedance.sdk.commonsdk.biz.proguard.RefreshRunnable;
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.BaseHeader2;
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.HeaderFactory;
import com.bytedance.sdk.commonsdk.biz.proguard.refresh.SpringEndListener;

/**
 * Pull-to-refresh / over-scroll container around one scrolling child. Over-scroll from the child's
 * nested scrolling moves it; a pull down past the header height starts a refresh, a pull up past it
 * (or a fling to the end with fling load-more on) asks for more. A refresh ends on its own after
 * {@link #REFRESH_DURATION} ms (RefreshRunnable), the callers never finish it.
 */
public class SpringLayout extends FrameLayout implements NestedScrollingParent3 {
    public static final long REFRESH_DURATION = 1000L;
    /**
     * The share of unconsumed touch scroll that becomes offset.
     */
    private static final float DAMPING = 0.5f;

    public interface OnRefreshLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    /** The same listener under the name MyFragment uses. */
    public interface RefreshLoadMoreListener extends OnRefreshLoadMoreListener {
    }

    public interface OnOutOfBoundsListener {
        /** The child's offset: positive when pulled down, negative when pulled up. */
        void onOutOfBounds(float offset);
    }

    public boolean refreshEnabled = false;
    public boolean loadMoreEnabled = false;
    public boolean flingLoadMoreEnable = false;
    public boolean isDragging = false;
    public boolean isRefreshing = false;
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener;
    private OnOutOfBoundsListener onOutOfBoundsListener;
    private BaseHeader2 refreshView;
    private final NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);
    /**
     * The child's current vertical displacement in px, the value moveTo last set.
     */
    private float offset = 0f;

    public SpringLayout(Context context) {
        this(context, null);
    }

    public SpringLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (HeaderFactory.INSTANCE.getCreator() != null) {
            // With no registered creator, refreshView stays null and every header step below is
            // skipped.
            refreshView = HeaderFactory.INSTANCE.getCreator().invoke(context);
        }
        if (refreshView != null) {
            View header = refreshView.getHeaderView();
            // Index 0 keeps the header under the child and leaves the child as the last view for
            // getTargetView.
            addView(header, 0, header.getLayoutParams() != null ? header.getLayoutParams()
                    : new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public BaseHeader2 getRefreshView() {
        return refreshView;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setFlingLoadMoreEnable(boolean enabled) {
        flingLoadMoreEnable = enabled;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefreshLoadMoreListener = listener;
    }

    public void setOnOutOfBoundsListener(OnOutOfBoundsListener listener) {
        onOutOfBoundsListener = listener;
    }

    /** The scrolling child: the last child, after the header. */
    public View getTargetView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int headerHeight() {
        if (refreshView != null && refreshView.getHeaderView().getHeight() > 0) {
            return refreshView.getHeaderView().getHeight();
        }
        // Until the header has a measured height, or when there is no header, the threshold is
        // 60dp.
        return (int) (getResources().getDisplayMetrics().density * 60);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (refreshView != null) {
            View header = refreshView.getHeaderView();
            // Layout resets positions from measured sizes, so the header is placed again from
            // offset. Example: with a header 120 px tall, offset 0 puts it at -120, fully above;
            // offset 120 puts it at 0.
            header.setTranslationY(offset - header.getHeight());
        }
    }

    private void moveTo(float value) {
        offset = value;
        View target = getTargetView();
        // When the header is the only child it is also the target, so it is left to the header
        // step.
        if (target != null && (refreshView == null || target != refreshView.getHeaderView())) {
            target.setTranslationY(value);
        }
        if (refreshView != null) {
            View header = refreshView.getHeaderView();
            header.setTranslationY(value - header.getHeight());
            // The header hears of the pull only while the child is pulled down.
            if (value > 0) {
                refreshView.onScroll(value);
            }
        }
        if (onOutOfBoundsListener != null) {
            onOutOfBoundsListener.onOutOfBounds(value);
        }
    }

    private void animateTo(float value, Animator.AnimatorListener listener) {
        View target = getTargetView();
        if (target == null) {
            return;
        }
        // Cancelling first keeps two animations from driving the child at once. Each frame passes
        // the child's current translation to moveTo.
        target.animate().cancel();
        target.animate().translationY(value).setDuration(300).setInterpolator(new DecelerateInterpolator())
                .setUpdateListener(animation -> moveTo(target.getTranslationY()))
                .setListener(listener).start();
    }

    /** Springs the child back to rest. */
    public void springBack() {
        animateTo(0f, null);
    }

    public static void springBack(SpringLayout layout) {
        layout.springBack();
    }

    /** Holds the header, tells the listener, and ends the refresh after REFRESH_DURATION. */
    public void startRefresh() {
        isRefreshing = true;
        if (onRefreshLoadMoreListener != null) {
            onRefreshLoadMoreListener.onRefresh();
        }
        // Each call posts its own end after one second. When that end runs, the flag is cleared
        // before RefreshRunnable runs with 0 and this layout.
        postDelayed(() -> {
            isRefreshing = false;
            new RefreshRunnable(0, this).run();
        }, REFRESH_DURATION);
    }

    private void loadMore() {
        if (onRefreshLoadMoreListener != null) {
            onRefreshLoadMoreListener.onLoadMore();
        }
    }

    private void release() {
        // The checks run in this order, shown with a 120 px header. Offset 150 while not
        // refreshing animates to 120 with SpringEndListener. Offset -150 with load-more on calls
        // onLoadMore and animates to 0. Any other nonzero offset springs back unless refreshing,
        // in which case the child stays where it is.
        if (refreshView != null && offset > 0) {
            refreshView.onRelease();
        }
        if (offset > headerHeight() && !isRefreshing) {
            animateTo(headerHeight(), new SpringEndListener(this, -1));
        } else if (offset < -headerHeight() && loadMoreEnabled) {
            loadMore();
            animateTo(0f, null);
        } else if (offset != 0f && !isRefreshing) {
            springBack();
        }
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return isEnabled() && (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
        // isDragging tracks touch only; fling scrolls do not set it.
        if (type == ViewCompat.TYPE_TOUCH) {
            isDragging = true;
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        parentHelper.onStopNestedScroll(target, type);
        if (type == ViewCompat.TYPE_TOUCH) {
            isDragging = false;
            // Only the end of a touch scroll releases; the end of a fling does not.
            release();
        }
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        // While pulled out, scrolling back first takes the child back to rest.
        if (type == ViewCompat.TYPE_TOUCH && offset != 0f && !isRefreshing) {
            // Example: offset 40 with dy 60 would pass zero, so next is clamped to 0 and 40 px is
            // consumed, leaving 20 for the child to scroll itself. Nothing is taken while
            // refreshing.
            if ((offset > 0 && dy > 0) || (offset < 0 && dy < 0)) {
                float next = offset - dy;
                if ((offset > 0 && next < 0) || (offset < 0 && next > 0)) {
                    next = 0f;
                }
                consumed[1] = (int) (offset - next);
                moveTo(next);
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type, @NonNull int[] consumed) {
        if (dyUnconsumed == 0) {
            return;
        }
        if (type == ViewCompat.TYPE_TOUCH) {
            // Example: with the child at its top, dragging down gives dyUnconsumed -40, which adds
            // 20 to offset, and all 40 is reported as consumed. This also runs while refreshing.
            moveTo(offset - dyUnconsumed * DAMPING);
            consumed[1] += dyUnconsumed;
        } else if (dyUnconsumed > 0 && flingLoadMoreEnable && loadMoreEnabled) {
            ViewCompat.stopNestedScroll(target, type);
            loadMore();
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
                               int dyUnconsumed, int type) {
        // The older overload passes a scratch consumed array.
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, new int[2]);
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }
}

/*
 * Shows the reader's pages in a RecyclerView and zooms them by changing how its children are
 * drawn, not how they are laid out: dispatchDraw shifts everything by offsetX and offsetY and
 * scales it by zoomScale. Every touch goes to a GestureDetector first. With scaling on, it also
 * goes to a ScaleGestureDetector, and multi-touch is kept from the list. A pinch and a one-finger
 * drag change the zoom and offset fields at once, while a double tap animates them through zoomTo.
 */
package com.lorvera.comicman.mvvm.view.widget;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.commonsdk.biz.proguard.widget.ReaderAnimationListener;
import com.bytedance.sdk.commonsdk.biz.proguard.widget.ReaderZoomUpdateListener;

/**
 * The reader's page list: taps, flings and scrolls go to the gesture callback; with scaling enabled
 * a pinch zooms the pages (1x to 3x) and a double tap zooms to 2x or back to 1x.
 */
public class ComicReadRecyclerView extends RecyclerView {

    public interface GestureCallback {
        void onTap(MotionEvent e);

        void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
    }

    /**
     * A pinch stays between 1 and this value, while a double tap only ever aims at 1 or 2.
     */
    private static final float MAX_SCALE = 3f;
    public boolean enableScale = false;
    public boolean isAnimating = false;
    public float zoomScale = 1f;
    /**
     * Offsets are in view pixels and are never positive, because clamp keeps them between the view
     * size minus the scaled content size and 0.
     */
    public float offsetX = 0f;
    public float offsetY = 0f;
    private GestureCallback callback;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public ComicReadRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public ComicReadRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (callback != null) {
                    callback.onTap(e);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (enableScale && !isAnimating) {
                    // Any zoom above 1, even 1.1, goes back to 1, and only exactly 1 goes to 2.
                    float target = zoomScale > 1f ? 1f : 2f;
                    zoomTo(target, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the gesture's down event was not seen, so the callback only
                // hears gestures that have both events.
                if (callback != null && e1 != null) {
                    callback.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // When zoomed, a drag pans sideways only. distanceX is positive when the finger
                // moves left, so offsetX falls and the content follows the finger. Vertical
                // movement is left to the list's own scrolling.
                if (zoomScale > 1f) {
                    offsetX = clamp(offsetX - distanceX, getWidth() * zoomScale);
                    invalidate();
                }
                if (callback != null && e1 != null) {
                    callback.onScroll(e1, e2, distanceX, distanceY);
                }
                return false;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, zoomScale * detector.getScaleFactor()));
                // This keeps the pinch focus fixed on screen. With width 1000, offset 0, zoom 1,
                // focusX 400 and a factor of 1.5, offsetX becomes 400 * (1 - 1.5) = -200, which is
                // within the limit of -500. Content point 400 is then drawn at -200 + 400 * 1.5 =
                // 400.
                offsetX = clamp(offsetX + (detector.getFocusX() - offsetX) * (1 - scale / zoomScale), getWidth() * scale);
                offsetY = clampY(offsetY + (detector.getFocusY() - offsetY) * (1 - scale / zoomScale), getHeight() * scale);
                // This is assigned after both offsets because they use the old zoomScale. Set
                // first, scale / zoomScale would be 1 and the offsets would not move.
                zoomScale = scale;
                invalidate();
                return true;
            }
        });
    }

    public void setEnableScale(boolean enable) {
        enableScale = enable;
    }

    public boolean getEnableScale() {
        return enableScale;
    }

    public void setOnEventListener(GestureCallback listener) {
        callback = listener;
    }

    /** Keeps an offset so that the zoomed content still covers the view. */
    private float clamp(float offset, float contentSize) {
        // With width 1000 and zoom 2 the content is 2000 wide, so offsets run from -1000 to 0:
        // -1200 becomes -1000 and 50 becomes 0. At zoom 1 the only offset left is 0.
        float min = Math.min(0f, getWidth() - contentSize);
        return Math.max(min, Math.min(0f, offset));
    }

    private float clampY(float offset, float contentSize) {
        float min = Math.min(0f, getHeight() - contentSize);
        return Math.max(min, Math.min(0f, offset));
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Going back to 1 always recenters to 0. Otherwise the tapped point stays put: focusX 300
        // at scale 2 gives -300, and -300 + 300 * 2 = 300.
        float tranX = scale == 1f ? 0f : clamp(focusX * (1 - scale), getWidth() * scale);
        float tranY = scale == 1f ? 0f : clampY(focusY * (1 - scale), getHeight() * scale);
        // The three values run together from their current values to the targets over 300 ms,
        // under the names scale, tranX and tranY.
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofFloat("scale", zoomScale, scale),
                PropertyValuesHolder.ofFloat("tranX", offsetX, tranX),
                PropertyValuesHolder.ofFloat("tranY", offsetY, tranY));
        animator.setDuration(300);
        animator.addUpdateListener(new ReaderZoomUpdateListener(this));
        animator.addListener(new ReaderAnimationListener(this));
        animator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs even with scaling off, so taps, flings and scrolls still reach the callback.
        // Its return value is not used.
        gestureDetector.onTouchEvent(ev);
        if (enableScale) {
            scaleDetector.onTouchEvent(ev);
            // A second finger or a running pinch is consumed here, so the list neither scrolls nor
            // passes the touch to its children.
            if (ev.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.save();
        // The translate comes before the scale, so a child point x is drawn at offsetX + x *
        // zoomScale. Save and restore keep the transform off later drawing.
        canvas.translate(offsetX, offsetY);
        canvas.scale(zoomScale, zoomScale);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}

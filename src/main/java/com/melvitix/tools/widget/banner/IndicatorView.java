/*
 * Draws count dots of radius 3dp spaced 12dp apart and centered in the view, then paints the
 * selected dot over them at a fractional position, so it can sit between two dots. select and
 * scroll only set that position and redraw. setCount also asks for a new layout, because the
 * measured width depends on count.
 */
package com.melvitix.tools.widget.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page; the selected dot slides between two pages while they scroll.
 */
public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.parseColor("#66FFFFFF");
    private int selectColor = Color.WHITE;
    private int count = 0;
    private float selected = 0f;

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public int getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
        requestLayout();
        invalidate();
    }

    /** Puts the selected dot on page index. */
    public void select(int index) {
        selected = index;
        invalidate();
    }

    /** Puts the selected dot between pages from and to, offset of the way from from (0..1). */
    public void scroll(int from, int to, float offset) {
        selected = from + (to - from) * offset;
        invalidate();
    }

    private float radius() {
        return getResources().getDisplayMetrics().density * 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 12dp per dot and a height of one dot; with no dots it still asks for one dot's
        // width. resolveSize keeps the result within the parent's spec.
        int w = (int) (radius() * 4 * Math.max(count, 1));
        int h = (int) (radius() * 2);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) {
            return;
        }
        float r = radius();
        float step = r * 4;
        // The center of the first dot. Example: density 2 gives r 6 and step 24; with width 100
        // and three dots, start is 26 and the centers fall at 26, 50 and 74.
        float start = (getWidth() - step * count) / 2f + step / 2f;
        float cy = getHeight() / 2f;
        paint.setColor(color);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(start + step * i, cy, r, paint);
        }
        paint.setColor(selectColor);
        // A selected value of 0.5 puts this dot halfway between the first two, at x = 38 in that
        // example.
        canvas.drawCircle(start + step * selected, cy, r, paint);
    }
}

/*
 * Shows a list of tags as wrapped rows of text views and reports taps on them. Each change to the
 * list goes through `rebuild`, which throws away every child and creates one `TextView` per tag.
 * `onMeasure` and `onLayout` use the same wrapping rule, so the rows they compute agree whenever
 * layout gets the width that measuring was given. The click listener is read when a tap happens,
 * so it can be set before or after the tags.
 */
package com.melvitix.tools.widget.tag;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Tags laid out in rows that wrap; a tap on a tag goes to the item click listener.
 */
public class TagView extends ViewGroup {

    /**
     * Gets the tapped view and the `TagItem` it was built from.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, TagItem tag);
    }

    /**
     * Holds the tags in display order, and child i is built from `tags.get(i)`. The list is only
     * rebuilt through the methods below.
     */
    private final List<TagItem> tags = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the live list. Changing it directly adds or removes no views until the next
     * `setTags`, `addTag` or `clearTags`.
     */
    public List<TagItem> getTags() {
        return tags;
    }

    public void setTags(List<? extends TagItem> list) {
        // The copy is taken before clearing, so `setTags(getTags())` keeps its tags instead of
        // emptying itself. A null list becomes an empty one.
        List<TagItem> copy = list != null ? new ArrayList<TagItem>(list) : new ArrayList<TagItem>();
        tags.clear();
        tags.addAll(copy);
        rebuild();
    }

    public void addTag(int index, TagItem tag) {
        // Clamps the index into 0..size. With 2 tags, index -3 inserts at the front and index 10
        // appends at the end.
        tags.add(Math.min(Math.max(index, 0), tags.size()), tag);
        rebuild();
    }

    public void clearTags() {
        tags.clear();
        rebuild();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Converts dp to pixels and drops the fraction. At density 2.0, dp(6) gives 12 px and dp(2.7f)
     * gives 5.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Every child is removed and recreated, so views or listeners attached to old children are
     * lost on each change.
     */
    private void rebuild() {
        removeAllViews();
        for (TagItem tag : tags) {
            TextView view = new TextView(getContext());
            view.setText(tag.getText());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            // A text colour of 0 falls back to dark grey, so a tag can't ask for colour value 0.
            view.setTextColor(tag.getTextColor() != 0 ? tag.getTextColor() : Color.DKGRAY);
            if (tag.getBackgroundResId() != 0) {
                view.setBackgroundResource(tag.getBackgroundResId());
            }
            view.setPadding(dp(6), dp(2), dp(6), dp(2));
            // A nonzero icon is drawn at the start of the text, at its own intrinsic size.
            if (tag.getIconRes() != 0) {
                view.setCompoundDrawablesWithIntrinsicBounds(tag.getIconRes(), 0, 0, 0);
            }
            // The tag is captured per view, so a tap reports the tag this view was built from even
            // after other tags are inserted before it.
            view.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, tag);
                }
            });
            addView(view);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width the limit is `Integer.MAX_VALUE`, so nothing wraps and all
        // tags sit on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, rowHeight = 0, height = 0, width = 0, gap = dp(5);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Wraps only when the row already holds a tag, so a tag wider than the limit still
            // gets a row of its own. With a limit of 100, a gap of 10 and widths 40, 40, 30, x
            // goes 0, 50, 100. The third tag (100+30>100) then starts row two, and width stays 90.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            // x ends one gap past the last tag. `width` subtracts that trailing gap, so the widest
            // row is measured without it.
            x += child.getMeasuredWidth() + gap;
            width = Math.max(width, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The last row's height is added here, since rows are only added to height when a
        // following row begins.
        height += rowHeight;
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Uses the actually assigned width. If it differs from the width measured against, the
        // rows can break at other tags than `onMeasure` assumed.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, gap = dp(5);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            // Each child is placed at its measured size, offset by the padding, with no centring
            // within the row.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y, getPaddingLeft() + x + child.getMeasuredWidth(),
                    getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}

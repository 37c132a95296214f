/*
 * A RecyclerView that adds spacing, read from its first styled attribute with a default of 0,
 * above the items of the first row and below those of the last row, through an item decoration
 * installed at construction.
 */
package com.lorvera.comicman.mvvm.view.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.lorvera.comicman.R

/**
 * 增加上下间距的RecyclerView
 */
class SpaceRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(
    context,
    attrs
) {
    private var spanCount = 0
    private var spacing: Int

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SpaceRecyclerView)
        spacing = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
        addItemDecoration(object : ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: State
            ) {
                // The span count is looked up once, on the first offset call, and then cached:
                // grid and staggered grid managers give their span count, and anything else gives
                // 1.
                if (spanCount == 0) {
                    spanCount = 1
                    if (parent.layoutManager is GridLayoutManager) {
                        spanCount = (parent.layoutManager as GridLayoutManager).spanCount
                    } else if (parent.layoutManager is StaggeredGridLayoutManager) {
                        spanCount =
                            (parent.layoutManager as StaggeredGridLayoutManager).spanCount
                    }
                }
                val itemPosition = parent.getChildAdapterPosition(view)
                // Example: with 3 spans and 10 items, positions 0 to 2 get top spacing and
                // positions 7 to 9 (greater than 10 - 3 - 1 = 6) get bottom spacing; an item in
                // both ranges gets only the top spacing.
                if (itemPosition < spanCount) {
                    //第一行留出上间距
                    outRect.top = spacing
                } else if (parent.adapter != null &&
                    parent.getChildAdapterPosition(view) >
                    parent.adapter!!.itemCount - spanCount - 1
                ) {
                    //最后一行留出下间距
                    outRect.bottom = spacing
                }
            }
        })
    }
}

/*
 * Holds a row's root view and exposes it as view, which the rich adapter passes to each entry's
 * createBinding.
 */
package com.melvitix.tools.base

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * viewHolder的封装
 */
class BaseViewHolder(rootView: View) :
    RecyclerView.ViewHolder(rootView) {


    private val mViews: SparseArray<View> = SparseArray()

    var view: View
        private set

    /**
     * 构造方法
     * @param rootView itemView
     */
    init {
        view = rootView
    }
}

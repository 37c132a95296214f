package com.lorvera.comicman.mvvm.view.adapter

import android.view.View
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** bindClickListener, under the name the home history row calls: a tap on view reports the item. */
fun <B : ViewBinding, T> BaseRecyclerViewAdapter<B, T>.bindItemClick(view: View, binding: B, data: T, position: Int) =
    bindClickListener(view, binding, data, position)

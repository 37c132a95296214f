package com.lorvera.comicman.mvvm.view.widget.video

import android.view.View
import androidx.viewbinding.ViewBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** bindClickListener under the name the pumpkin video rows call: a tap goes to the item listener. */
fun <B : ViewBinding, T> BaseRecyclerViewAdapter<B, T>.bindItemView(view: View, binding: B, data: T, position: Int) =
    bindClickListener(view, binding, data, position)

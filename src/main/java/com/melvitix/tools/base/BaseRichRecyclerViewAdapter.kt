/*
 * Adapter for mixed rows, where each list entry is a BaseBindingHolder that chooses its own layout
 * and binds itself. An entry's viewType doubles as a layout resource id: getItemViewType returns
 * it and onCreateViewHolder inflates it. On bind, the entry at the holder's adapter position
 * receives this adapter, the context, a binding made from the row view and the view holder, and
 * then its bind runs.
 */
package com.melvitix.tools.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder

abstract class BaseRichRecyclerViewAdapter(
    context: Context,
    lists: MutableList<BaseBindingHolder<*, *>> = ArrayList()
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    var context: Context
        private set
    @set:JvmName("assignItems")
    var items: MutableList<BaseBindingHolder<*, *>>

    /**
     * 替换全部元素
     */
    open fun setItems(lists: List<BaseBindingHolder<*, *>>) {
        this.items.clear()
        this.items.addAll(lists)
        notifyDataSetChanged()
    }

    /**
     * 添加元素
     */
    open fun appendItems(lists: List<BaseBindingHolder<*, *>>) {
        // An empty list is filled through setItems, so the first batch triggers a full refresh
        // rather than a range insert.
        if (this.items.size == 0) {
            setItems(lists)
            return
        }
        val startPosition: Int = this.items.size
        this.items.addAll(lists)
        notifyItemRangeInserted(startPosition, lists.size)
    }

    open fun addItem(data: BaseBindingHolder<*, *>) {
        items.add(data)
        notifyItemInserted(getItemCount() - 1)
    }

    open fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
        // Rows after the removed one shift up by one, so they are rebound too.
        notifyItemRangeChanged(position, getItemCount())
    }

    @Override
    override fun getItemCount(): Int {
        return items.size
    }

    @Override
    override fun getItemViewType(position: Int): Int {
        return items.get(position).viewType()
    }

    /**
     * 支持不同的Object
     */
    open fun bindHolder(holder: BaseViewHolder) {
        @Suppress("UNCHECKED_CAST")
        val itemHolder = items.get(holder.getAdapterPosition()) as BaseBindingHolder<Any, Any>
        itemHolder.adapter = this
        itemHolder.context = context
        itemHolder.binding = itemHolder.createBinding(holder.view)
        itemHolder.holder = holder
        itemHolder.bind()
    }

    @Override
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        bindHolder(holder as BaseViewHolder)
    }

    @Override
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val view: View = inflater.inflate(i, parent, false)
        return BaseViewHolder(view)
    }

    /**
     * 初始化
     *
     * @param lists 初始数据
     */
    init {
        this.context = context
        this.items = lists
    }
}

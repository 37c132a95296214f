/*
 * Base RecyclerView adapter for one row layout, described by a view binding B, and item type T.
 * onCreateViewHolder inflates the row through inflateBinding. onBindViewHolder rebuilds a binding
 * from the item view with createBinding and passes it, with the item, to bindItem, which by
 * default forwards to bindData. Subclasses implement the two binding factories and override either
 * bindItem or bindData.
 */
package com.melvitix.tools.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseRecyclerViewAdapter<B : ViewBinding, T>(
    context: Context,
    lists: MutableList<T> = ArrayList()
) : RecyclerView.Adapter<BaseViewHolder>() {
    @get:JvmName("contextValue")
    var context: Context
        private set

    /** The context, for the adapters that call getContext(). */
    fun getContext(): Context = context
    /**
     * The JVM name avoids a signature clash with the setItems method below, as contextValue does
     * for getContext.
     */
    @set:JvmName("assignItems")
    var items: MutableList<T>

    /**
     * 替换全部元素
     */
    open fun setItems(lists: List<T>) {
        // Copying first keeps setItems(items) working: without it, clear would empty the source
        // before addAll, leaving 0 rows instead of, say, 3.
        val copy: List<T> = ArrayList(lists)
        this.items.clear()
        this.items.addAll(copy)
        notifyDataSetChanged()
    }

    /** setItems, under the name the download reader calls. */
    open fun setData(lists: List<T>) = setItems(lists)

    /**
     * 添加元素
     */
    open fun appendItems(lists: List<T>) {
        // The old count marks where the new rows start: 4 items plus 3 appended notifies an
        // insertion at 4 with a count of 3.
        val startPosition: Int = getItemCount()
        this.items.addAll(lists)
        notifyItemRangeInserted(startPosition, lists.size)
    }

    /**
     * 清空
     */
    open fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    open fun bindItem(binding: B, data: T, position: Int) {
        bindData(binding, data, position)
    }

    /** The row binder of the adapters that name it bindData. */
    open fun bindData(binding: B, data: T, position: Int) {}

    abstract fun createBinding(view: View): B

    abstract fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): B

    /**
     * The position is captured at bind time, so the listener reports the row's index as of that
     * bind.
     */
    fun bindClickListener(view: View, binding: B, data: T, position: Int) {
        view.setOnClickListener { v ->
            onItemClickListener?.onItemClick(v, binding, data, position)
        }
    }

    @Override
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because the RecyclerView itself attaches the row.
        val binding: B = inflateBinding(inflater, parent, false)
        return BaseViewHolder(binding.getRoot())
    }

    @Override
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val binding: B = createBinding(holder.itemView)
        bindItem(binding, items[position], position)
    }

    @Override
    override fun getItemCount(): Int {
        return items.size
    }

    @JvmField @JvmSuppressWildcards
    var onItemClickListener: OnItemClickListener<B, T>? = null

    /**
     * item点击回调
     */
    // Covariant, so a listener typed by a row's own binding and item fits an adapter typed more widely.
    interface OnItemClickListener<out B, out T> {
        fun onItemClick(view: View?, binding: @UnsafeVariance B, data: @UnsafeVariance T, position: Int)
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

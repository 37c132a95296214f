package com.bytedance.sdk.commonsdk.biz.proguard.base

import android.content.Context
import android.view.View
import com.melvitix.tools.base.BaseRichRecyclerViewAdapter
import com.melvitix.tools.base.BaseViewHolder

/**
 * One row of a [BaseRichRecyclerViewAdapter]: it names its layout (which is also its view type),
 * makes its binding B from the inflated view and binds its data D. The adapter sets its owner
 * (as `adapter`, see HolderAdapter.kt), context, binding and holder before it calls bind().
 */
abstract class BaseBindingHolder<B : Any, D>(@JvmField var data: D?) {
    /** The adapter showing this row; rows may keep a child adapter of their own named adapter. */
    var ownerAdapter: BaseRichRecyclerViewAdapter? = null
    @get:JvmName("contextValue")
    lateinit var context: Context
    lateinit var binding: B
    var holder: BaseViewHolder? = null

    /** The context, for the rows that call getContext(). */
    fun getContext(): Context = context

    /** The row's view holder once bound, under the name some rows read. */
    val viewHolder: BaseViewHolder
        get() = holder!!

    /** The layout this row inflates. */
    abstract val layoutId: Int

    /** Makes the binding of the inflated row view. */
    abstract fun bind(view: View): B

    /** Fills the bound views from data. */
    open fun bindData() {}

    fun viewType(): Int = layoutId

    fun createBinding(view: View): B = bind(view)

    /** Binds the row once the adapter has set it up. */
    open fun bind() {
        bindData()
    }

    /** The binding as the given type, for rows whose binding type is left open. */
    @Suppress("UNCHECKED_CAST")
    fun <T> binding(): T = binding as T
}

package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.databinding.ItemCashierDeskBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class CashierDeskViewAdapter(mContext: Context) : BaseRecyclerViewAdapter<ViewBinding, Any?>(mContext) {

    /**
     * One flag per item, kept the same length as the item list so onBindItem can index it by
     * position.
     */
    private val checkedStates: MutableList<Boolean> = ArrayList()
    private var selectedPosition = 0

    override fun appendItems(lists: List<Any?>) {
        // Adds one unchecked flag per appended item so checkedStates stays in step with the items.
        lists.forEach { _ ->
            checkedStates.add(false)
        }
        super.appendItems(lists)
    }

    override fun setItems(lists: List<Any?>) {
        super.setItems(lists)
        checkedStates.clear()
        // -1 means nothing is selected, so the next selectPosition skips unchecking an index from
        // the old list.
        selectedPosition = -1
        lists.forEach { _ ->
            checkedStates.add(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, shouldAttach: Boolean): ViewBinding {
        return ItemCashierDeskBinding.inflate(inflater, parent, shouldAttach)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemCashierDeskBinding.bind(view)
    }

    override fun bindItem(viewBinding: ViewBinding, item: Any?, position: Int) {
        val itemBinding = viewBinding as ItemCashierDeskBinding
        val site: CheckoutCounter = item as CheckoutCounter
        itemBinding.run {
            val isChecked = checkedStates[position]
            if (isChecked) {
                ivPayCheckedWx.visibility = View.VISIBLE
            } else {
                ivPayCheckedWx.visibility = View.INVISIBLE
            }

            // The reduce marker shows only for type "7".
            reduce.visibility = if (site.type != "7") View.GONE else View.VISIBLE
            try {
                // 加载支付方式图标
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(ivPayWx.context)
                val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(ivPayWx.context)
                requestBuilder.c_3 = site.icon
                requestBuilder.d(ivPayWx)
                imageLoader.a(requestBuilder.a())
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            // Turns literal backslash-n sequences in the name into real line breaks.
            tvName.text = site.name.toString().replace("\\n", "\n")

            itemLayout.setOnClickListener {
                onItemClickListener?.onItemClick(it, viewBinding, item, position)
            }

        }
    }

    fun selectPosition(position: Int) {
        val itemCount: Int = itemCount
        // Out-of-range positions are ignored, so checkedStates is never indexed past its end.
        if (position < 0 || itemCount <= position) {
            return
        }

        // Single choice: the previous row is unchecked and redrawn before the new one is checked.
        if (selectedPosition >= 0) {
            checkedStates[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        checkedStates[position] = true
        notifyItemChanged(position)
        selectedPosition = position
    }
}

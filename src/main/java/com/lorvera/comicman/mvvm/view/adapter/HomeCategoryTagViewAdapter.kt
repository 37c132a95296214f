/*
 * Shows a list of category tag strings where at most one tag is selected, drawing the selected one
 * bold in one color and the others normal in another. A list of selected flags, parallel to the
 * items, holds the selection state. setItems rebuilds that list, bindData reads it for styling,
 * and selectItem moves the selection and refreshes only the affected rows. Taps on a row's
 * container go to a listener object built from the adapter, the position, the binding and the
 * item.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.k
import com.lorvera.comicman.databinding.ItemHomeCategoryTagBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeCategoryTagViewAdapter(
    private val mContext: Context
) : BaseRecyclerViewAdapter<ItemHomeCategoryTagBinding, String>(mContext) {
    /**
     * Holds one flag per item at the same index, so setItems must run before bindData or
     * selectItem reads an index.
     */
    private val selectedStates: MutableList<Boolean> = ArrayList()
    /**
     * A value of -1 means no tag is selected, and every setItems call returns it to -1.
     */
    var selectedPosition = -1


    override fun setItems(lists: List<String>) {
        super.setItems(lists)
        selectedStates.clear()
        for (i in lists.indices) {
            selectedStates.add(false)
        }
        // A new list starts with nothing selected, so the old index cannot point at the wrong tag.
        selectedPosition = -1
    }



    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemHomeCategoryTagBinding {
        return ItemHomeCategoryTagBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ItemHomeCategoryTagBinding {
        return ItemHomeCategoryTagBinding.bind(view)
    }

    override fun bindData(
        binding: ItemHomeCategoryTagBinding,
        item: String,
        position: Int
    ) {
        binding.tv.text = item;
        val boolean = selectedStates[position]
        if (boolean) {
            binding.tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            binding.tv.setTextColor(ContextCompat.getColor(mContext, 2131034213))
            binding.iv.visibility = View.GONE
        } else {
            binding.tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            binding.tv.setTextColor(ContextCompat.getColor(mContext, 2131034349))
            binding.iv.visibility = View.GONE
        }

        binding.container.setOnClickListener(k(this, position, binding, item));
    }

    fun selectItem(position:Int){
        // Out-of-range positions and repeat taps on the current tag are ignored. Example: with 2
        // selected, selectItem(5) clears flag 2, redraws row 2, then sets and redraws row 5.
        if (position < itemCount&&position != selectedPosition) {
            // Deselect the previously selected tag first
            if (selectedPosition >= 0) {
                selectedStates[selectedPosition] = false;
                notifyItemChanged(selectedPosition);
            }
            selectedStates[position] = true;
            notifyItemChanged(position);
            selectedPosition = position;
        }
    }

}

/*
 * Shows QuestionType groups as accordion rows, each with a title, an arrow and a nested
 * RecyclerView backed by a new QuestionChildViewAdapter holding the group's questions.
 * expandedStates runs parallel to the items, one flag per position, and bindItem reads it to
 * rotate the arrow and show or hide the nested list. setItems resets every flag to false. Within
 * this class, only selectPosition sets a flag to true: it expands one row, collapses the
 * previously selected one and requests rebinding through notifyItemChanged.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.r
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemQuestionBinding
import com.lorvera.comicman.mvvm.model.bean.QuestionType
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class QuestionViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ViewBinding, Any>(context) {

    /**
     * Must stay the same length as the items, because bindItem indexes it by position; setItems
     * rebuilds it on every call.
     */
    val expandedStates = mutableListOf<Boolean>()
    var selectedPosition = -1



    override fun setItems(lists: List<Any>) {
        super.setItems(lists)
        expandedStates.clear()
        lists.forEach { _ ->
            expandedStates.add(false) // 默认折叠状态
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        val item = inflater.inflate(R.layout.item_question, parent, false)
        if (attachToRoot) parent.addView(item)
        return ItemQuestionBinding.bind(item)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemQuestionBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        val itemBinding = binding as ItemQuestionBinding
        val data = item as QuestionType
        itemBinding?.let {itBin ->
            itBin.title.text = data.title

            val childAdapter = QuestionChildViewAdapter(context)
            itBin.rv.adapter = childAdapter
            // list must not be null, otherwise !! throws NullPointerException while binding.
            childAdapter.setItems(data.list!!)

            // An expanded row turns the arrow to 270 degrees and shows the nested list. A
            // collapsed row resets the rotation to 0 and removes the list from layout with GONE.
            if (expandedStates[position]) {
                itBin.ivMore.rotation = 270f
                itBin.rv.visibility = View.VISIBLE
            } else {
                itBin.ivMore.rotation = 0f
                itBin.rv.visibility = View.GONE
            }
            childAdapter.onItemClickListener = r()
            bindClickListener(itBin.title, itBin, data, position)
        }
    }


    /**
     * Ignores positions outside 0 until itemCount. Selecting the current row again does not toggle
     * it: with selectedPosition 2, selectPosition(2) clears flag 2 and then sets it again, so the
     * row stays expanded.
     */
    fun selectPosition(position: Int){
        if (position < 0 || itemCount <= position) return
        if (selectedPosition >= 0) {
            expandedStates[selectedPosition] = false
            notifyItemChanged(selectedPosition)
        }
        expandedStates[position] = true
        notifyItemChanged(position)
        notifyItemChanged(selectedPosition)
        selectedPosition = position
    }

}

/*
 * Shows Question entries as item_question_child rows, setting only the title text from question.
 * It passes the cl view, the binding, the item and the position to the base's bindClickListener.
 * QuestionViewAdapter creates a new instance of this adapter for every group row it binds and
 * fills it with that group's list.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemQuestionChildBinding
import com.lorvera.comicman.mvvm.model.bean.Question
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class QuestionChildViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ViewBinding, Any>(context) {

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        val item = inflater.inflate(R.layout.item_question_child, parent, false)
        if (attachToRoot) parent.addView(item)
        return ItemQuestionChildBinding.bind(item)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemQuestionChildBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        val itemBinding = binding as ItemQuestionChildBinding
        // Items are typed Any, so anything other than a Question fails here with
        // ClassCastException.
        val data = item as Question
        itemBinding?.let {
            it.title.text = data.question
            bindClickListener(it.cl, it, data, position)
        }
    }
}

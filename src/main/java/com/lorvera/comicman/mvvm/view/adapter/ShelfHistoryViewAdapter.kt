package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.y
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemShelfHistoryBinding
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ShelfHistoryViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, Any>(context) {
    /**
     * One selection flag per item, indexed by adapter position. Only setItems fills it, and it
     * resets every flag to false.
     */
    private val checkedStates: MutableList<Boolean> = mutableListOf()

    private var editMode = false

    override fun setItems(list: MutableList<Any>) {
        super.setItems(list)
        checkedStates.clear()
        list.forEach { _ ->
            checkedStates.add(false)
        }
    }

    /**
     * This only stores the flag. A row shows it on its next bind.
     */
    fun setEditMode(enable: Boolean) {
        this.editMode = enable
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getCheckedStates() = checkedStates

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ViewBinding {
        val viewBinding = ItemShelfHistoryBinding.inflate(inflater, parent, attachToRoot)
        return viewBinding
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemShelfHistoryBinding.bind(view)
    }

    override fun bindItem(binding: ViewBinding, item: Any, position: Int) {
        val rBinding = binding as ItemShelfHistoryBinding
        val data = item as DtoComicHistory
        // cover, with the default image as placeholder and on error
        rBinding.iv.run {
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(this, "context")
            val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(context)
            requestBuilder.c_3 = data.cover
            requestBuilder.d(this)
            requestBuilder.c(R.drawable.default_thumb)
            requestBuilder.b(R.drawable.default_thumb)
            imageLoader.a(requestBuilder.a())
        }

        rBinding.tvName.text = data.name

        rBinding.tvLast.text = "最近:${data.chapterName}"
        rBinding.tvTime.text = "${DateUtils.formatRelativeTime(data.updateTime)} 看过"
        // Edit mode swaps the continue-reading area for the checkbox. Both views are set on every
        // bind because rows are recycled.
        if (editMode) {
            rBinding.ivCheck.visibility = View.VISIBLE
            rBinding.llReadContinue.visibility = View.GONE
        } else {
            rBinding.ivCheck.visibility = View.GONE
            rBinding.llReadContinue.visibility = View.VISIBLE
        }

        // A checked row shows icon_selected; an unchecked row shows the other image.
        if (checkedStates[position]){
            rBinding.ivCheck.setImageResource(R.drawable.icon_selected)
        }else{
            rBinding.ivCheck.setImageResource(2131493204)
        }

        // The listener is rebuilt on every bind, so it holds this row's current item, position and
        // binding.
        rBinding.layoutItem.setOnClickListener(y(this , data , position ,rBinding))

    }
}

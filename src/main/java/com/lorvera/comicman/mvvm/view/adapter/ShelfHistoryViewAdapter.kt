/*
 * Shows reading-history rows with a cover, name, last chapter and relative read time, and swaps
 * the continue-reading area for a selection mark in edit mode. checkedStates keeps one flag per
 * item and is rebuilt unchecked on each setItems. bindItem reads it by position, so the two lists
 * must stay the same length. editMode is read only during binding, so toggling it affects rows
 * only once they are bound again.
 */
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

class ShelfHistoryViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemShelfHistoryBinding, DtoComicHistory>(context) {
    /**
     * Index i is the selection flag of the item at position i.
     */
    internal val checkedStates: MutableList<Boolean> = mutableListOf()

    internal var editMode = false

    override fun setItems(list: List<DtoComicHistory>) {
        super.setItems(list)
        // Clearing after super means a new list always starts with nothing selected.
        checkedStates.clear()
        list.forEach { _ ->
            checkedStates.add(false)
        }
    }

    fun setEditMode(enable: Boolean) {
        this.editMode = enable
    }

    fun getCheckedStates() = checkedStates

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemShelfHistoryBinding {
        val viewBinding = ItemShelfHistoryBinding.inflate(inflater, parent, attachToRoot)
        return viewBinding
    }

    override fun createBinding(view: View): ItemShelfHistoryBinding {
        return ItemShelfHistoryBinding.bind(view)
    }

    override fun bindItem(binding: ItemShelfHistoryBinding, item: DtoComicHistory, position: Int) {
        val rBinding = binding as ItemShelfHistoryBinding
        val data = item as DtoComicHistory
        // cover, with the default image as placeholder and on error
        rBinding.iv.run {
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getImageLoader(this, "context")
            val requestBuilder = coil.request.ImageRequest.Builder(context)
            requestBuilder.data(data.cover)
            requestBuilder.target(this)
            requestBuilder.placeholder(R.drawable.default_thumb)
            requestBuilder.error(R.drawable.default_thumb)
            imageLoader.enqueue(requestBuilder.build())
        }

        rBinding.tvName.text = data.name

        rBinding.tvLast.text = "最近:${data.chapterName}"
        // The relative form of updateTime comes from DateUtils and is followed by a fixed suffix.
        rBinding.tvTime.text = "${DateUtils.formatRelativeTime(data.updateTime)} 看过"
        // Edit mode and the continue area are exclusive. Each branch sets both views, so recycled
        // rows don't keep the other mode's layout.
        if (editMode) {
            rBinding.ivCheck.visibility = View.VISIBLE
            rBinding.llReadContinue.visibility = View.GONE
        } else {
            rBinding.ivCheck.visibility = View.GONE
            rBinding.llReadContinue.visibility = View.VISIBLE
        }

        // This indexes by position, so it throws if the item has no flag. Unchecked rows use an
        // image given by a literal resource id rather than through R.
        if (checkedStates[position]){
            rBinding.ivCheck.setImageResource(R.drawable.icon_selected)
        }else{
            rBinding.ivCheck.setImageResource(2131493204)
        }

        rBinding.layoutItem.setOnClickListener(y(this , data , position ,rBinding))

    }
}

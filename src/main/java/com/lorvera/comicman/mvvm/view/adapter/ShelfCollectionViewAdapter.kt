/*
 * Shows shelf comics as rows with a thumbnail, title, update badge and category tags, plus a
 * selection mark in edit mode. checkedStates keeps one flag per item in list order and bindItem
 * reads it by position, so appendItems and setItems keep its length equal to the item count.
 * editMode and the flags are read only while binding, so a change appears only once rows are bound
 * again.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ShelfCollectionClickListener
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemShelfCollectionBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ShelfCollectionViewAdapter(context : Context) : BaseRecyclerViewAdapter<ItemShelfCollectionBinding, Comic>(context) {
    /**
     * Selection flag per row: index i belongs to the item at position i, and every new item starts
     * unchecked.
     */
    internal var checkedStates: MutableList<Boolean> = mutableListOf()
    internal var editMode = false

    override fun appendItems(list: List<Comic>) {
        // The flags are added before super, so the flag list never falls behind the item list.
        list.forEach { _ ->
            checkedStates.add(false)
        }
        super.appendItems(list)
    }

    override fun setItems(list: List<Comic>) {
        super.setItems(list)
        // The old flags are dropped, so replacing the list clears every selection; for example,
        // three new items give [false, false, false].
        checkedStates.clear()
        list.forEach { _ ->
            checkedStates.add(false)
        }
    }

    fun setEditMode(enable : Boolean){
        this.editMode = enable
    }

    fun getCheckedStates() = checkedStates


    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemShelfCollectionBinding {
        val viewBinding = ItemShelfCollectionBinding.inflate(inflater, parent, attachToRoot)
        return viewBinding
    }

    override fun createBinding(view: View): ItemShelfCollectionBinding {
        return ItemShelfCollectionBinding.bind(view)
    }

    override fun bindItem(binding: ItemShelfCollectionBinding, item: Comic, position: Int) {
        val rBinding = binding as ItemShelfCollectionBinding
        val data = item as Comic

        // thumbnail, with the default image as placeholder and on error
        rBinding.iv.run {
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.getImageLoader(this, "context")
            val requestBuilder = coil.request.ImageRequest.Builder(context)
            requestBuilder.data(data.vThumb)
            requestBuilder.target(this)
            requestBuilder.placeholder(R.drawable.default_thumb)
            requestBuilder.error(R.drawable.default_thumb)
            imageLoader.enqueue(requestBuilder.build())
        }

        rBinding.tvTitle.text = data.title

        // Any nonzero isNew shows the update badge, not only 1.
        if (data.isNew != 0)
            rBinding.ivUpdate.visibility = View.VISIBLE
        else
            rBinding.ivUpdate.visibility = View.GONE

        // categories joined by spaces
        rBinding.tvTag.text = ""
        // Because tvTag was cleared above, a null or empty list leaves it blank instead of showing
        // a recycled row's tags; ["A", "B", "C"] becomes "A B C".
        data.categories?.run {
            if (isNotEmpty()){
                val stringBuilder = StringBuilder(this[0])
                for (index in 1 until this.size){
                    stringBuilder.append(" ").append(this[index])
                }
                rBinding.tvTag.text = stringBuilder.toString()
            }
        }

        rBinding.run {
            if (editMode){
                ivCheck.visibility = View.VISIBLE
            }else{
                ivCheck.visibility = View.GONE
            }
            // This throws if checkedStates has fewer entries than the adapter has items. The
            // overlay v is shown only for checked rows.
            if (checkedStates[position]){
                ivCheck.setImageResource(R.drawable.icon_selected)
                v.visibility = View.VISIBLE
            }else{
                ivCheck.setImageResource(R.drawable.icon_selected_none)
                v.visibility = View.GONE
            }

            // A new listener is set on each bind, so it holds this row's current item and position
            // rather than those of an earlier item bound to the same view.
            layoutItem.setOnClickListener(ShelfCollectionClickListener(this@ShelfCollectionViewAdapter , data , rBinding ,position))
        }


    }
}

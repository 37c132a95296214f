/*
 * Binds Comic entries to list rows with a thumbnail, title, description, new marker, category tags
 * and a click handler. setItems skips the base update when the old and new lists serialize to the
 * same JSON. appendItems re-notifies trailingCount rows at the old end after the base append, so
 * those rows are bound again. Tag text is handed to ComicTagUpdater through tags.post rather than
 * set during the bind.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ComicList1ClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ComicTagUpdater
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ComicList1ViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemComicList1Binding, Comic>(context) {
    /**
     * How many rows before an append get redrawn; at 0 or below nothing extra is notified.
     */
    var trailingCount = 0
    var pageSize = 0
    override fun createBinding(view: View): ItemComicList1Binding {
        return ItemComicList1Binding.bind(view)
    }

    // 数据未变化时不重新设置
    override fun setItems(list: List<Comic>) {
        // Comparing JSON text treats a new list with equal content as unchanged, while any field
        // or order difference replaces the list.
        if (JsonHelper.toJson(items) != JsonHelper.toJson(list)) {
            super.setItems(list)
        }
    }

    // 追加后刷新原列表末尾的若干项
    override fun appendItems(lists: List<Comic>) {
        // Read before the base append changes it: with 20 rows, trailingCount 2 and 10 appended,
        // rows 18 and 19 are notified.
        val itemCount = itemCount
        super.appendItems(lists)
        if (trailingCount > 0) {
            notifyItemRangeChanged(itemCount - trailingCount, trailingCount)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToRoot: Boolean
    ): ItemComicList1Binding {
        return ItemComicList1Binding.inflate(inflater, parent, attachToRoot)
    }

    override fun bindItem(
        binding: ItemComicList1Binding,
        item: Comic,
        position: Int
    ) {
        binding.run {
            iv.run {
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(context)
                val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(context)
                builder.c_3 = item.getvThumb()
                builder.d(this)
                builder.c(R.mipmap.ic_comic_list_default)
                builder.b(R.mipmap.ic_comic_list_default)
                imageLoader.a(builder.a())
            }
            tvTitle.text = item.title
            tvDesc.text = item.describe
            // Any isNew other than 0 shows the marker.
            ivUpdate.visibility = if (item.isNew == 0) View.GONE else View.VISIBLE
            val categories = item.categories
            if (categories != null) {
                // The update is posted, so it runs on the view's queue after this bind returns.
                // Null categories clear the tags view.
                tags.post(ComicTagUpdater(categories, this@ComicList1ViewAdapter, binding))
            } else {
                tags.post(ComicTagUpdater(emptyList(), this@ComicList1ViewAdapter, binding))
            }
            card.setOnClickListener(ComicList1ClickListener(this@ComicList1ViewAdapter, binding, item, position))
        }
    }
}

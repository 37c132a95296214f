/*
 * Binds Comic entries to rows with a thumbnail, title, category line and new marker, and gives
 * each card a ComicList3ClickListener holding the adapter, binding, item and position. The
 * category line is joined in bindItem itself, so tvTag is set or cleared before the bind returns.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ComicList3ClickListener
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicList3Binding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ComicList3ViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemComicList3Binding, Comic>(context) {
    override fun createBinding(view: View): ItemComicList3Binding {
        return ItemComicList3Binding.bind(view)
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemComicList3Binding {
        return ItemComicList3Binding.inflate(inflater, parent, attachToRoot)
    }

    override fun bindItem(binding: ItemComicList3Binding, item: Comic, position: Int) {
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
            // Null or empty categories skip this block, so tvTag is cleared for such items.
            if (!item.categories.isNullOrEmpty()){
                // The first category seeds the text and each later one is preceded by one space,
                // so [A, B, C] becomes "A B C" with no leading or trailing space.
                val stb = StringBuilder(item.categories?.get(0).toString())
                // For a one-element list, 1 until 1 is empty, leaving just the first category.
                for (i in 1 until item.categories!!.size) {
                    stb.append(" ").append(item.categories!![i])
                }
                tvTag.text = stb.toString()
            } else {
                tvTag.text = ""
            }
            ivUpdate.visibility = if (item.isNew == 0) View.GONE else View.VISIBLE
            // The listener keeps the position from this bind; it is replaced only when the row is
            // bound again.
            card.setOnClickListener(ComicList3ClickListener(this@ComicList3ViewAdapter, binding, item, position))
        }
    }

}

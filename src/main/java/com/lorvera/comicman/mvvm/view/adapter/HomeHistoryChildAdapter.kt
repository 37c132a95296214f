/*
 * Binds reading-history entries, each showing a cover, title and chapter name, and turns the entry
 * flagged isLast into a "see more" cell. Inflation and binding creation go straight to the
 * generated view binding. bindData switches between the two content groups, loads the cover, fills
 * in the texts, and passes the row to the base class's item-click binding.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.lorvera.comicman.databinding.ItemHomeHistoryChildBinding
import com.lorvera.comicman.mvvm.model.bean.HomeComicHistory
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeHistoryChildAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemHomeHistoryChildBinding, HomeComicHistory>(
    context
) {

    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemHomeHistoryChildBinding {
        return ItemHomeHistoryChildBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ItemHomeHistoryChildBinding {
        return ItemHomeHistoryChildBinding.bind(view)
    }


    override fun bindData(
        binding: ItemHomeHistoryChildBinding,
        item: HomeComicHistory,
        position: Int
    ) {
        // The last entry shows the "see more" content instead of a comic
        if (item.isLast) {
            // INVISIBLE, not GONE, keeps the hidden group's space, so the cell keeps one size in
            // both states.
            binding.groupComicContent.visibility = View.INVISIBLE;
            binding.groupSeeMore.visibility = View.VISIBLE;
        } else {
            binding.groupComicContent.visibility = View.VISIBLE;
            binding.groupSeeMore.visibility = View.INVISIBLE;
        }
        // The crop mode is set on every bind, so each reused row shows the cover the same way.
        binding.ivCover.scaleType = ImageView.ScaleType.CENTER_CROP;
        // Load the cover image into the cover view
        val cover = item.cover
        // The cover value goes into a request builder with ivCover as its target, and the built
        // request is handed to this loader.
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.p0(binding.ivCover, "context")
        val viewContext = binding.ivCover.context
        val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(viewContext)
        builder.c_3 = cover
        builder.d(binding.ivCover)
        imageLoader.a(builder.a())
        binding.tvTitle.text = item.name;
        binding.tvTitle.maxLines = 1;
        // The "see more" cell has no chapter line, so the subtitle is removed from its layout.
        binding.tvSubTitle.visibility =
            if (item.isLast) View.GONE else View.VISIBLE;
        binding.tvSubTitle.text =
            item.chapterName ?: ""
        bindItemClick(binding.root, binding, item, position);
    }
}

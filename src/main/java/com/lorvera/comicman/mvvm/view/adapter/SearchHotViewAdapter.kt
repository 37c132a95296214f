/*
 * Binds each BannerInfo into an item_search_hot row. For each row it shows a rank badge chosen by
 * adapter position, loads the cover, shows the title, joins the categories into one tag line, and
 * attaches a click listener. The rank badge depends only on position, so reordering the items
 * changes which item carries which badge.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.SearchHotItemClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.loader.ImageLoaderProvider
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemSearchHotBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class SearchHotViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ViewBinding, BannerInfo>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attach: Boolean
    ): ViewBinding {
        val itemView = inflater.inflate(R.layout.item_search_hot, parent, false)
        if (attach) {
            parent.addView(itemView)
        }
        return ItemSearchHotBinding.bind(itemView)
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ItemSearchHotBinding.bind(itemView)
    }

    /**
     * Indexed by adapter position: position 0 gets ic_search_hot1 and position 5 gets
     * ic_search_hot6. Position 6 and later get no badge.
     */
    private val placeholderIds = intArrayOf(
        R.drawable.ic_search_hot1,
        R.drawable.ic_search_hot2,
        R.drawable.ic_search_hot3,
        R.drawable.ic_search_hot4,
        R.drawable.ic_search_hot5,
        R.drawable.ic_search_hot6

    )
    override fun bindItem(
        mViewBinding: ViewBinding,
        item: BannerInfo,
        position: Int
    ) {
        val binding = mViewBinding as ItemSearchHotBinding
        if ( position < placeholderIds.size) {
            binding.ivRank.setImageResource(placeholderIds[position])
        } else {
            // The badge is cleared so that a recycled view does not keep the rank image from an
            // earlier position.
            binding.ivRank.setImageDrawable(null)
        }
        // The cover is loaded from thumb, and retry_seed is shown while loading and on error.
        ImageLoaderProvider.getImageLoader(binding.ivCover.context).load(
            ImageRequest.ImageRequestBuilder(binding.ivCover.context).apply {
                url = item.thumb
                into(binding.ivCover)
                placeholder(R.drawable.retry_seed)
                error(R.drawable.retry_seed)
            }.build()

        )
        binding.tvName.text = item.title

        // Categories are joined with single spaces, e.g. ["A","B","C"] gives "A B C". A null or
        // empty list clears tvTag.
        binding.tvTag.text = ""
        item.categories?.let { cs ->
            if (cs.isNotEmpty()) {
                // The text starts with the first element and every later element gets a leading
                // space, so the result has no trailing space.
                val s = StringBuilder(cs[0])
                for (i in 1 until cs.size) {
                    s.append(" ")
                    s.append(cs[i])
                }
                binding.tvTag.text = s.toString()
            }
        }
        // The listener is given only the item, not its position or binding.
        binding.clRoot.setOnClickListener(
            SearchHotItemClickListener(item)
        )
    }
}

/*
 * Binds each Comic into an item_search_comic row. For each row it loads the cover, colours the
 * first case-insensitive match of keyword inside the title, shows the author, turns categories
 * into tags, shows the description, and attaches a click listener. keyword is shared by all rows
 * and read only during binding, so a new keyword takes effect only on rows bound after the change.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.SearchComicItemClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.loader.ImageLoaderProvider
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemSearchComicBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import java.util.Locale

class SearchComicViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ViewBinding, Comic>(context) {
    /**
     * Matching lowercases both keyword and title with the default locale.
     */
    var keyword:String?=null
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attach: Boolean
    ): ViewBinding {
        val itemView = inflater.inflate(R.layout.item_search_comic, parent, false)
        if (attach) {
            parent.addView(itemView)
        }
        return ItemSearchComicBinding.bind(itemView)
    }

    override fun createBinding(itemView: View): ViewBinding {
        return ItemSearchComicBinding.bind(itemView)
    }

    override fun bindItem(
        mViewBinding: ViewBinding,
        item: Comic,
        position: Int
    ) {
        val binding = mViewBinding as ItemSearchComicBinding
        // The cover is loaded from vThumb, and retry_seed is shown both while loading and on
        // error.
        ImageLoaderProvider.getImageLoader(binding.ivCover.context).load(
            ImageRequest.ImageRequestBuilder(binding.ivCover.context).apply {
                url = item.vThumb
                into(binding.ivCover)
                placeholder(R.drawable.retry_seed)
                error(R.drawable.retry_seed)
            }.build()
        )


        var spannable = SpannableString(item.title)
        // Only the first match is found. For example, keyword "man" and title "Comic Man" give
        // "comic man".indexOf("man") = 6, so positions 6 to 9 are coloured. The value is null when
        // keyword or title is null.
        val highlightIndex = keyword?.lowercase(Locale.getDefault())?.let { item.title?.lowercase(Locale.getDefault())?.indexOf(it) }
        if (highlightIndex!= null) {
            // An index of -1 means no match, and the title is then left unstyled.
            if (highlightIndex >= 0&&(item.title?.length?:0) >= (keyword?.length?:0)) {
                val highlighColor = ContextCompat.getColor(context, R.color.C1F44E3)
                val highlighColorSpan = ForegroundColorSpan(highlighColor)
                spannable.setSpan(
                    highlighColorSpan, highlightIndex,
                    highlightIndex + (keyword?.length ?: 0),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // tvName is always set; the highlight applies only when keyword and title are both non-null.
        binding.tvName.text = spannable
        binding.tvAuthor.text = item.author
        // Tags are rebuilt from categories, or cleared when categories is null. Each tag gets the grey cb3 colour and
        // the ic_unselected icon.
        item.categories?.let {
            val tags = mutableListOf<TagItem>()
            it.forEach {
                val tagItem = TagItem(it).also {
                    it.color = ContextCompat.getColor(context,R.color.cb3)
                    it.iconRes = R.drawable.ic_unselected
                }
                tags.add(tagItem)
            }
            binding.tagView.setTags(tags)
        }
        // Setting an empty list clears any tags a recycled row still holds from an earlier item.
        if (item.categories == null) {
            binding.tagView.setTags(mutableListOf<TagItem>())
        }
        binding.tvDesc.text = item.describe

        // The listener receives this adapter, the binding, the item and the position as they are
        // at bind time.
        binding.clRoot.setOnClickListener(
            SearchComicItemClickListener(this, binding, item, position)
        )

    }

}

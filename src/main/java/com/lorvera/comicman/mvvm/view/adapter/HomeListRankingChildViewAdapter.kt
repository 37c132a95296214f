/*
 * Binds entries of a ranked list, each shown with a title, description, thumbnail, category tags,
 * VIP and update markers, and a rank. columnStyle is fixed at construction and picks the color
 * scheme and tag style. Each bind sets every styled property in both branches, so a reused row
 * keeps nothing from its previous item. The shown rank comes from item.position, not the adapter
 * position, which only goes to the click listener.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.l
import com.lorvera.comicman.databinding.ItemHomeRecommendListRankingChildBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeListRankingChildViewAdapter(
    context: Context ,
    private val columnStyle: Int
    ) : BaseRecyclerViewAdapter<ItemHomeRecommendListRankingChildBinding, BannerInfo>(context) {


    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemHomeRecommendListRankingChildBinding {
        return ItemHomeRecommendListRankingChildBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ItemHomeRecommendListRankingChildBinding {
        return ItemHomeRecommendListRankingChildBinding.bind(view)
    }

    override fun bindData(
        binding: ItemHomeRecommendListRankingChildBinding,
        item: BannerInfo,
        position: Int
    ) {
        if (columnStyle == 1) {
            binding.tvTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            binding.container.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    2131034204
                )
            )
        } else {
            binding.tvTitle.setTextColor(
                ContextCompat.getColor(
                    context,
                    2131034196
                )
            )
            binding.container.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
        }
        binding.ivVipTag.visibility = if (item.isShowVipIc) View.VISIBLE else View.GONE
        // Load the thumbnail into the image view
        val thumb = item.thumb
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(binding.iv, "context")
        val viewContext = binding.iv.context
        val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(viewContext)
        builder.c_3 = thumb
        // The thumbnail is put into a request builder, which this helper combines with the image
        // view and the loader.
        com.bytedance.sdk.commonsdk.biz.proguard.a3.a.V(builder, binding.iv, imageLoader)

        binding.tvTitle.text = item.title
        val categories = item.categories
        // When categories is null, tagLayout is cleared.
        if (categories != null) {
            // Each category becomes one tag. b receives a resolved color int and c a resource
            // number, both chosen by columnStyle.
            val tagItems: MutableList<com.bytedance.sdk.commonsdk.biz.proguard.l7.a> = ArrayList()
            categories.forEachIndexed { key,value ->
                val item = com.bytedance.sdk.commonsdk.biz.proguard.l7.a(value)
                // For a columnStyle other than 0 or 1, the tag keeps whatever its constructor set.
                when (columnStyle) {
                    0 -> {
                        item.c = 2131165331
                        item.b = ContextCompat.getColor(
                            context,
                            2131034797
                        )
                    }

                    1 -> {
                        // Tag styles cycle through three backgrounds
                        when (key % 3) {
                            // Example: the fifth category has key 4, and 4 % 3 = 1, so it gets the
                            // second background. All three styles use white text.
                            0 -> {
                                item.b = ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                                item.c =
                                    2131165330
                            }

                            1 -> {
                                item.b = ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                                item.c =
                                    2131165333
                            }

                            2 -> {
                                item.b = ContextCompat.getColor(
                                    context,
                                    R.color.white
                                )
                                item.c =
                                    2131165336
                            }
                        }
                    }
                }
                tagItems.add(item)
            }

            binding.tagLayout.setTags(tagItems)
        } else {
            // An empty list is passed instead of skipping the call, so the previous item's tags
            // are removed.
            binding.tagLayout.setTags(ArrayList())
        }

        binding.tvDesc.text = item.desc
        // Only 0 hides the update marker. Any other value, negative ones included, shows it.
        binding.ivUpdate.visibility = if (item.is_new == 0) View.GONE else View.VISIBLE
        // The top three positions use a ranking icon instead of a number
        if (item.position < 3) {
            binding.ivRanking.visibility = View.VISIBLE
            binding.tvRanking.visibility = View.GONE
        } else {
            binding.ivRanking.visibility = View.GONE
            binding.tvRanking.visibility = View.VISIBLE
        }
        // Positions 0, 1 and 2 each get their own icon. Other positions get a text rank, and the
        // icon branch leaves the hidden text unchanged.
        when (item.position) {
            0 -> {
                binding.ivRanking.setImageResource(
                    2131493076
                )
            }

            1 -> {
                binding.ivRanking.setImageResource(
                    2131493077
                )
            }

            2 -> {
                binding.ivRanking.setImageResource(
                    2131493078
                )
            }

            else -> {
                // The rank is one-based and padded to two digits. Position 3 gives rank 4, shown
                // as "04". Position 9 gives "10" and position 120 gives "121".
                binding.tvRanking.text =
                    if (item.position + 1 < 10) "0" + (item.position + 1) else (item.position + 1).toString() + ""
            }
        }

        // The listener receives the adapter position, which may differ from the ranking position
        // shown in the row.
        binding.root.setOnClickListener(l(this, binding, item, position));
    }
}

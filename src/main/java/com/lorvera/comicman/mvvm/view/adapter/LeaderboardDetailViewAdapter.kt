/*
 * Binds BannerInfo items to ranked leaderboard rows. setItems keeps its own copy of the list, and
 * bindData looks each item up in that copy to choose between a top-three image in d and a
 * zero-padded rank number in g. bindData also loads the thumbnail, fills the title, description
 * and category tags, and attaches the click listener. The rank comes from the item's place in the
 * copy, not from the position argument.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.o
import com.lorvera.comicman.databinding.ItemLeaderboardDetailBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class LeaderboardDetailViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemLeaderboardDetailBinding, BannerInfo>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemLeaderboardDetailBinding {
        val view = inflater.inflate(2131427590, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }
        return ItemLeaderboardDetailBinding.bind(view)
    }

    override fun createBinding(view: View): ItemLeaderboardDetailBinding = ItemLeaderboardDetailBinding.bind(view)
    // Copy of the current list, used to compute each item's ranking
    private var items2:List<BannerInfo>?=null
    override fun setItems(lists: List<BannerInfo>) {
        // The copy is assigned before super.setItems so it is already in place for any bind that
        // follows. toMutableList builds a new list, so later changes to the caller's list do not
        // move ranks.
        items2=lists.toMutableList()
        super.setItems(lists)
    }
    override fun bindData(
        binding: ItemLeaderboardDetailBinding,
        item: BannerInfo,
        position: Int
    ) {
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(binding.c.context)
        val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.c.context)
        requestBuilder.c_3 = item.thumb
        requestBuilder.d(binding.c)
        requestBuilder.c(2131493275)
        requestBuilder.b(2131493275)
        imageLoader.a(requestBuilder.a())
        binding.h.text=item.title
        binding.f .text=item.desc
        item.categories?.let {
            // Each string, which may be null, becomes one tag with the same colour and background;
            // a row without categories is cleared of the tags a recycled row had.
            binding.e .setTags(it.mapIndexed { index:Int, s:String?->
                com.bytedance.sdk.commonsdk.biz.proguard.l7.a(
                    s
                ).apply {
                    b=ContextCompat.getColor(context, 2131034251)
                    c=2131165332
                }
            })
        } ?: binding.e.setTags(ArrayList())
       // If setItems was never called, items2 is null and both rank views keep whatever state they
       // last had.
       items2?.let {
           // The first three places show image d and hide text g; every later place does the
           // reverse, so both views are reset on each bind.
           if (it.indexOf(item)<3){
               binding.d.visibility=View.VISIBLE
               binding.g.visibility=View.GONE
           }else{
               binding.d.visibility=View.GONE
               binding.g.visibility=View.VISIBLE
           }
           when(it.indexOf(item)){
               0 -> binding.d.setImageResource(2131493142)
               1 -> binding.d.setImageResource(2131493143)
               2 -> binding.d.setImageResource(2131493144)
               else -> {
                   // Ranks below 10 get a leading zero: index 3 gives rank 4 and the text "04",
                   // and index 9 gives rank 10 and the text "10".
                   binding.g.text=StringBuilder().run {
                       val index = it.indexOf(item)+1
                       if (index<10)append("0")
                       append(index)
                       toString()
                   }
               }
           }
        }
        binding.b.setOnClickListener(o(this,binding,item,position))
    }

}

/*
 * Binds LeaderboardBean items to selectable board labels. bindData writes the title into c and
 * colours it by isCheck, and the listener on b receives this adapter, the binding, the item and
 * its position.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.n
import com.lorvera.comicman.databinding.ItemLeaderboardBinding
import com.lorvera.comicman.mvvm.model.bean.LeaderboardBean
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class LeaderBoardViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemLeaderboardBinding, LeaderboardBean>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemLeaderboardBinding {
        val view = inflater.inflate(2131427589, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }
        return ItemLeaderboardBinding.bind(view)
    }

    override fun createBinding(view: View): ItemLeaderboardBinding = ItemLeaderboardBinding.bind(view)

    override fun bindData(
        binding: ItemLeaderboardBinding,
        item: LeaderboardBean,
        position: Int
    ) {
        binding.c.text=item.title
        // A checked item gets white text on a drawable background, and an unchecked one gets the
        // other text colour on a plain white background. Both text colour and background are set
        // on every bind, so a recycled row carries nothing over.
        binding.c.setTextColor(ContextCompat.getColor(context,if (item.isCheck)
            R.color.white else
        2131034794))
        if (item.isCheck){
            binding.c.setBackgroundResource(2131492966)
        }else{
            binding.c.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        }
        binding.b.setOnClickListener(n(this,binding,item,position))
    }

}

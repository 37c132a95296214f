/*
 * Shows VIP comment rows from three parallel lists set by the owner, nickNames, contents and
 * iconResIds, each indexed by adapter position. The item is only cast to String and is not
 * otherwise read. Once a list is non-empty it must hold an entry for every position bound, or
 * indexing throws IndexOutOfBoundsException.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.databinding.ItemVipCommentBinding
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VipCommentViewAdapter
    (context: Context) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context){

        //昵称
        var nickNames: List<String> = mutableListOf()

        //评论内容
        var contents: List<String> = mutableListOf()

        //头像res ids
        var iconResIds:List<Int> = mutableListOf()

    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewBinding {
        return ItemVipCommentBinding.inflate(layoutInflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemVipCommentBinding.bind(view)
    }

    override fun bindItem(itemBinding: ViewBinding, item: Any?, position: Int) {
        itemBinding as ItemVipCommentBinding
        item as String

        // The avatar is gated on nickNames being non-empty, not on iconResIds, so iconResIds must
        // be at least as long as nickNames.
        if (nickNames.isNotEmpty()){
            itemBinding.ivHead.setImageResource(iconResIds[position])
        }
        // Positions 1 and 4 get the badge image; every other row clears it, so a recycled view
        // does not carry a badge over.
        if (position == 1 || position == 4) {
            itemBinding.ivBadge.setImageResource(2131493107)
        } else {
            itemBinding.ivBadge.setImageDrawable(null)
        }
        if (nickNames.isNotEmpty()) itemBinding.tvNickName.text = nickNames[position]
        // The text, setMax(3), the 展开 suffix and suffixColor are all reapplied on every bind, but
        // only when contents is non-empty.
        if (contents.isNotEmpty()){
            itemBinding.tvContent.apply {
                setContent(contents[position])

                setMax(3)
                suffix = "展开"
                suffixColor = 2131034234
            }
        }

    }


}

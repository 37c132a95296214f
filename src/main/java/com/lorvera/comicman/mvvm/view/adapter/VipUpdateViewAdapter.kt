/*
 * Binds the rows of a fixed six-entry privilege grid. Each row's icon, title and optional corner
 * badge come from a list that bindItem rebuilds on every call and indexes by adapter position, so
 * the String item passed in by the base adapter is never read.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvera.comicman.databinding.ItemVipUpdateBinding
import com.lorvera.comicman.mvvm.model.bean.VipUpdateBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class VipUpdateViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemVipUpdateBinding, String>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemVipUpdateBinding {
        return ItemVipUpdateBinding.inflate(inflater, parent, attachToParent)
    }

    override fun createBinding(itemView: View): ItemVipUpdateBinding {
        return ItemVipUpdateBinding.bind(itemView)
    }

    override fun bindItem(binding: ItemVipUpdateBinding, item: String, position: Int) {
        val icons = mutableListOf(
            2131493080,
            2131493081,
            2131493082,
            2131493083,
            2131493084,
            2131493085
        )
        val text = mutableListOf(
            "漫画高清无码",
            "赠送精彩小说VIP",
            "隐私模式",
            "闪亮头衔",
            "免费下载漫画",
            "有料视频免费看"
        )
        // Only two badges are listed, so getOrNull returns one for positions 0 and 1 and null for
        // 2 through 5. For example, position 3 gets null and its badge is hidden.
        val cornerLabels = mutableListOf<Int?>(2131493252, 2131493252)
        val dataList = mutableListOf<VipUpdateBean>()
        for (i in 0 until icons.size) {
            dataList.add(VipUpdateBean(icons[i], text[i], cornerLabels.getOrNull(i)))
        }

        // Positions outside 0..5 return before touching the views, so a recycled row bound at such
        // a position keeps whatever an earlier binding set.
        if (position < 0 || dataList.size <= position) {
            return
        }
        val itemData = dataList[position]
        // 处理角标标签
        itemData.cornerLabels?.let {
            // Visibility is set in both branches because a recycled row may still show the badge
            // of an earlier position.
            binding.ivCornerLabels.visibility = View.VISIBLE
            binding.ivCornerLabels.setImageResource(it)
        } ?: run {
            binding.ivCornerLabels.visibility = View.GONE
        }
        // 设置图标
        binding.ivIcon.setImageResource(itemData.icon)
        // 设置标题
        binding.tvTitle.text = itemData.title
    }
}

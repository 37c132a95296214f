/*
 * On each page selection, fills the holder's tvBookName, tvAuthor and tvDesc from the matching
 * BannerInfo in list.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.widget.banner.Banner

class BannerPageChangeListener(private val list: List<BannerInfo>, private val holder: HomeRecommendListCardStackViewHolder): Banner.OnPageChangeListener {
    override fun onPageSelected(position: Int) {
        // Position 0 wraps to the last entry. With four items, position 0 gives index 3 and
        // position 2 gives index 1.
        var realPos: Int = position - 1
        if (realPos == -1) {
            realPos = list.size - 1
        }
        holder.a().tvBookName.text = list[realPos].title
        val author: String? = list[realPos].author
        holder.a().tvAuthor.text = author
        holder.a().tvDesc.text = list[realPos].desc
    }

}

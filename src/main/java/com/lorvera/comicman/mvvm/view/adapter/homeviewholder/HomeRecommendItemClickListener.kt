/*
 * Handles a tap on a BannerInfo row. The tapped item goes straight to AdNavigator.openBanner; the
 * view, binding and position are ignored.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.databinding.ItemHomeRecommendChild1aBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeRecommendItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendChild1aBinding, BannerInfo> {
    override fun onItemClick(
        view: View?,
        binding: ItemHomeRecommendChild1aBinding,
        item: BannerInfo,
        position: Int,
    ) {
        AdNavigator.openBanner(item)
    }
}

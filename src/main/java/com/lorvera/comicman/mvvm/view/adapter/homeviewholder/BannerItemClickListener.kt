/*
 * Forwards a banner click to AdNavigator.openBanner with the BannerInfo at the clicked position,
 * so that position must index list directly.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.widget.banner.Banner

class BannerItemClickListener(private val list: List<BannerInfo>): Banner.OnItemClickListener {
    override fun onItemClick(view: View, position: Int) {
        AdNavigator.openBanner(list[position])
    }
}

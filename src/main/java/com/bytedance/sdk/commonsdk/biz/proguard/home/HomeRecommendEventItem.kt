package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.view.LayoutInflater
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemHomeRecommendEventBinding
import com.lorvera.comicman.databinding.ItemHomeRecommendEventChildBinding
import com.lorvera.comicman.mvvm.model.bean.Recommend

/**
 * The event row of a home tab (styleType 7): the row's title and one card per entry, cover and
 * title; a tap opens the entry as a banner does. The home tabs give it its own copy of the row.
 */
class HomeRecommendEventItem(data: Recommend?, private val style: Int = 0) :
    BaseBindingHolder<ItemHomeRecommendEventBinding, Recommend>(data) {

    override val layoutId: Int
        get() = R.layout.item_home_recommend_event

    override fun bind(view: View): ItemHomeRecommendEventBinding = ItemHomeRecommendEventBinding.bind(view)

    override fun bindData() {
        val recommend = data ?: return
        binding.tvTitle.text = recommend.title
        // Style 1 is the VIP tab's dark page.
        binding.tvTitle.setTextColor(if (style == 1) 0xFFFFFFFF.toInt() else 0xFF333333.toInt())
        binding.llItems.removeAllViews()
        recommend.list?.forEach { item ->
            val child = ItemHomeRecommendEventChildBinding.inflate(LayoutInflater.from(context), binding.llItems, true)
            child.tv.text = item.title
            child.tv.setTextColor(binding.tvTitle.currentTextColor)
            val builder = ImageRequest.ImageRequestBuilder(context)
            builder.url = item.thumb
            builder.target(child.iv)
            MiscUtils.getImageLoader(child.iv, "context").enqueue(builder.build())
            child.root.setOnClickListener { AdNavigator.openBanner(item) }
        }
    }
}

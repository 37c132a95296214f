/*
 * Binds one home-page recommendation section into a list-row holder: the header is styled by
 * viewMode, the title is shown as text or as image plus subtitle depending on titleType, an
 * optional icon is loaded, and a "more" link opens RecommendListActivity. Below the header, a
 * two-column grid of child entries hands each clicked BannerInfo to AdNavigator. bindData clears
 * the old listeners before its null-data check, then rebuilds the child adapter on every call.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.ItemHomeRecommendChild2Binding
import com.lorvera.comicman.databinding.ItemHomeRecommendListBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import com.lorvera.comicman.mvvm.view.adapter.HomeRecommendChild2ViewAdapter
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * viewMode 0 gives full-opacity llMore and a context-dependent text color, and 1 dims llMore to
 * 10% alpha with white text. Any other value leaves whatever alpha and color the recycled views
 * already had.
 */
class HomeRecommendItem(data: Recommend, private val viewMode: Int = 0) :
    BaseBindingHolder<ViewBinding, Recommend>(data) {

    /**
     * Replaced on every bindData call. It is kept as a field so the next bind can detach its click
     * listener even when that bind returns early.
     */
    private var adapter: HomeRecommendChild2ViewAdapter? = null

    override val layoutId: Int = com.lorvera.comicman.R.layout.item_home_recommend_list

    override fun bind(view: View): ViewBinding {
        // Looks the binding up from view.rootView rather than from the passed view itself.
        return ItemHomeRecommendListBinding.bind(view.rootView)
    }

    override fun bindData() {
        // Both listeners are cleared before the null check, so a bind with null data leaves no
        // click that would open the previous section's list or banners.
        binding<ItemHomeRecommendListBinding>().llMore.setOnClickListener(null)
        adapter?.onItemClickListener = null
        // On null data the method returns here, and the remaining views keep the previous item's
        // text, images and grid.
        val itemData = data as Recommend? ?: return
        when (viewMode) {
            0 -> {
                binding<ItemHomeRecommendListBinding>().llMore.alpha = 1f
                // no color (0) while the application context is gone
                val appContext = ContextHolder.appContext.get()
                binding<ItemHomeRecommendListBinding>().tv.setTextColor(
                    if (appContext != null) ContextCompat.getColor(
                        appContext,
                        com.lorvera.comicman.R.color.black_60
                    ) else 0
                )
            }

            1 -> {
                binding<ItemHomeRecommendListBinding>().llMore.alpha = 0.1f
                binding<ItemHomeRecommendListBinding>().tv.setTextColor(
                    ContextCompat.getColor(context, R.color.white)
                )
            }
        }
        //标题模式 0-文字标题，1-图文样式标题（即会有图片以及文字标题）
        when (itemData.titleType) {
            // titleType values other than 0 or 1 change no visibility, so the views keep their
            // previous state.
            0 -> {
                binding<ItemHomeRecommendListBinding>().tvSubTitle.visibility = View.GONE
                binding<ItemHomeRecommendListBinding>().ivTitImg.visibility = View.GONE
                binding<ItemHomeRecommendListBinding>().tv.visibility = View.VISIBLE
            }

            // The title text moves to tvSubTitle while tv is hidden. tv.text is still set further
            // down, but it stays invisible in this mode.
            1 -> {
                binding<ItemHomeRecommendListBinding>().tv.visibility = View.GONE

                binding<ItemHomeRecommendListBinding>().ivTitImg.visibility = View.VISIBLE
                val titleImage = binding<ItemHomeRecommendListBinding>().ivTitImg
                // The title image is loaded asynchronously into ivTitImg through the enqueued
                // request.
                val titleImageLoader = MiscUtils.getImageLoader(titleImage, "context")
                val titleRequest = ImageRequest.Builder(titleImage.context)
                titleRequest.data = itemData.titleImg
                titleRequest.target(titleImage)
                titleImageLoader.enqueue(titleRequest.build())

                binding<ItemHomeRecommendListBinding>().tvSubTitle.visibility = View.VISIBLE
                binding<ItemHomeRecommendListBinding>().tvSubTitle.text = itemData.title
            }
        }

        // An empty icon string hides iv; any other value starts an image load and shows the view.
        if (itemData.icon != "") {
            val iconImage = binding<ItemHomeRecommendListBinding>().iv
            val iconImageLoader = MiscUtils.getImageLoader(iconImage, "context")
            val iconRequest = ImageRequest.Builder(iconImage.context)
            iconRequest.data = itemData.icon
            iconRequest.target(iconImage)
            iconImageLoader.enqueue(iconRequest.build())
            binding<ItemHomeRecommendListBinding>().iv.visibility = View.VISIBLE
        } else {
            binding<ItemHomeRecommendListBinding>().iv.visibility = View.GONE
        }

        binding<ItemHomeRecommendListBinding>().tv.text = itemData.title

        binding<ItemHomeRecommendListBinding>().llMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The section title and id are passed under the keys "title" and "id".
                val bundle = Bundle().apply {
                    putString("title", itemData.title)
                    putString("id", itemData.id)
                }

                ActivityStack.instance.startActivity(RecommendListActivity::class.java, bundle)
            }
        })

        // A fresh adapter is built for each bind, receiving the same viewMode as the header.
        adapter = HomeRecommendChild2ViewAdapter(context, viewMode)

        binding<ItemHomeRecommendListBinding>().rv.layoutManager =
            GridLayoutManager(context, 2)
        // With nested scrolling off, the inner grid does not scroll on its own inside the outer
        // list.
        binding<ItemHomeRecommendListBinding>().rv.isNestedScrollingEnabled = false
        binding<ItemHomeRecommendListBinding>().rv.adapter = adapter

        // When the list is null, the new adapter stays empty.
        itemData.list?.apply {
            adapter?.setItems(this)
        }
        // Each child click hands the clicked BannerInfo to AdNavigator.openBanner; the position
        // and bindings are not used.
        adapter?.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendChild2Binding, BannerInfo> {
                override fun onItemClick(
                    itemView: View?,
                    binding: ItemHomeRecommendChild2Binding,
                    data: BannerInfo,
                    position: Int
                ) {
                    AdNavigator.openBanner(data)
                }
            }


    }

}

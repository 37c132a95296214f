/*
 * Renders a home recommendation block: a styled header with either a text title or a title image
 * plus subtitle, a more control, and a ViewPager of banner grids. bind resolves and checks the
 * child views, then bindData styles the block by columnStyle, lays out the header by titleType,
 * and splits the banner list into pages of up to four. Each page is a horizontal four-row
 * RecyclerView built by createBannerGrid. Clicking the more control opens RecommendListActivity
 * with the recommendation's title and id, and clicking a banner hands it to AdNavigator.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ItemHomeRecommendListRankingBinding
import com.lorvera.comicman.databinding.ItemHomeRecommendListRankingChildBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import com.lorvera.comicman.mvvm.view.adapter.HomeListRankingChildViewAdapter
import com.melvitix.tools.base.BasePagerAdapter
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.kwad.sdk.R as KwadR

/**
 * columnStyle is read on each bind and also passed to every page's child adapter, so one value
 * styles both the header and the banner cells.
 */
class HomeRecommendRankingHolder constructor(
    recommend: Recommend,
    val columnStyle: Int = 0
) : BaseBindingHolder<ItemHomeRecommendListRankingBinding, Recommend>(recommend) {

    override val layoutId: Int
        get() = 2131427587
    public override fun bind(view: View): ItemHomeRecommendListRankingBinding {
        // 逐个查找必需的子视图，缺失时抛出异常
        var id = 2131230854
        val image = view.findViewById<ImageView>(2131230854)
        if (image != null) {
            id = 2131230858
            val text = view.findViewById<TextView>(2131230858)
            if (text != null) {
                id = 2131230866
                val card = view.findViewById<CardView>(2131230866)
                if (card != null) {
                    id = 2131231406
                    val ivTitImg = view.findViewById<ImageView>(2131231406)
                    if (ivTitImg != null) {
                        // The root must itself be a ConstraintLayout, and it is passed to the
                        // binding twice.
                        val root = view as ConstraintLayout
                        id = 2131232073
                        val llMore = view.findViewById<View>(2131232073)
                        if (llMore != null) {
                            id = R.id.tv
                            val tv = view.findViewById<TextView>(R.id.tv)
                            if (tv != null) {
                                id = 2131232555
                                val tvSubTitle = view.findViewById<TextView>(2131232555)
                                if (tvSubTitle != null) {
                                    id = 2131232613
                                    val vp = view.findViewById<ViewPager>(2131232613)
                                    if (vp != null) {
                                        return ItemHomeRecommendListRankingBinding(
                                            root,
                                            image, text, card, ivTitImg, root, llMore, tv, tvSubTitle, vp
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    public override fun bindData() {
        // 置空点击事件
        binding.llMore.setOnClickListener(null)
        data?.let { data ->
            when (columnStyle) {
                1 -> {
                    binding.llMore.alpha = .1f
                    binding.tv.setTextColor(ContextCompat.getColor(context, KwadR.color.white))
                    binding.bg.setBackgroundResource(2131165780)
                }
                0 -> {
                    binding.llMore.alpha = 1f
                    binding.tv.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131034196
                        )
                    )
                    binding.bg.setBackgroundResource(2131165794)
                }
            }
            // Type 0 shows the plain text title and hangs the pager below tv with the 17f margin;
            // type 1 hides tv, shows the title image and subtitle, and hangs the pager below
            // tvSubTitle with the 2f margin. Any other value changes neither the visibility nor
            // the layout.
            when (data.titleType) {
                0 -> {
                    binding.tvSubTitle.visibility = View.GONE
                    binding.ivTitImg.visibility=View.GONE
                    binding.tv.visibility = View.VISIBLE
                    val params = binding.vp.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin= MiscUtils.dpToPx("Resources.getSystem()", 1, 17f).toInt()
                    params.topToBottom=binding.tv.id
                }
                1 -> {
                    binding.tv.visibility = View.GONE
                    binding.ivTitImg.visibility=View.VISIBLE
                    val titleImg = data.titleImg
                    val imageLoader = MiscUtils.imageLoader(binding.ivTitImg, "context")
                    val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.ivTitImg.context)
                    requestBuilder.c_3 = titleImg
                    requestBuilder.d(binding.ivTitImg)
                    imageLoader.a(requestBuilder.a())
                    binding.tvSubTitle.text=data.title
                    binding.tvSubTitle.visibility = View.VISIBLE
                    val params = binding.vp.layoutParams as ConstraintLayout.LayoutParams
                    params.topMargin= MiscUtils.dpToPx("Resources.getSystem()", 1, 2f).toInt()
                    params.topToBottom=binding.tvSubTitle.id
                }
            }
            // tv gets the title in every case, even when it is hidden, so a recycled view that
            // switches back to title type 0 shows the current text.
            binding.tv.text = data.title
            binding.llMore.setOnClickListener(RecommendClickListener(data))
            val bannerList = data.list
            if (!bannerList.isNullOrEmpty()) {
                // Each banner records its index in the full list, not its index within the page;
                // for example, the second item of the third page gets position 9.
                bannerList.forEachIndexed { index, bannerInfo ->
                    bannerInfo.position = index
                }
                val pageList = mutableListOf<View>()
                // Full pages of four come first, then a final partial page. For 10 banners, page =
                // 2 (indices 0-3 and 4-7), leave = 8, and a third page holds 8-9. For 8 banners
                // there are exactly two pages and no remainder.
                val page = bannerList.size / 4
                for (i in 0 until page) {
                    pageList.add(createBannerGrid(bannerList.subList(i * 4, i * 4 + 4)))
                }
                val leave = page * 4
                if (leave < bannerList.size) {
                    pageList.add(
                        createBannerGrid(
                            bannerList.subList(
                                leave,
                                bannerList.size
                            )
                        )
                    )
                }
                // A new pager adapter and fresh grids are built on every bind; a null or empty
                // list skips this block and leaves the pager's current adapter in place.
                binding.vp.adapter = BasePagerAdapter(pageList)
                binding.vp.isNestedScrollingEnabled = false
            }
        }

    }

    /**
     * Builds one pager page. With horizontal orientation the span count of 4 sets the rows, so up
     * to four items stack in a single column.
     */
    fun createBannerGrid(list: List<BannerInfo>): RecyclerView {
        val recyclerView = RecyclerView(context)
        val adapter = HomeListRankingChildViewAdapter(context, columnStyle)
        val layoutManager = GridLayoutManager(context, 4).apply {
            orientation = GridLayoutManager.HORIZONTAL
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
        adapter.setItems(list)
        // Each grid gets its own listener instance, which carries no state.
        adapter.onItemClickListener = BannerItemClickListener()
        return recyclerView
    }

    /**
     * Opens the clicked banner through AdNavigator; the view, binding and position arguments are
     * unused.
     */
    class BannerItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendListRankingChildBinding, BannerInfo> {
        override fun onItemClick(
            view: View?,
            binding: ItemHomeRecommendListRankingChildBinding,
            data: BannerInfo,
            position: Int
        ) {
            AdNavigator.instance
                .openBanner(data)
        }
    }

    /**
     * The Recommend is captured when bindData sets the listener, so a click reports the item bound
     * at that time. Its title and id go to RecommendListActivity as string extras.
     */
    class RecommendClickListener(private val recommend: Recommend) : View.OnClickListener {
        override fun onClick(view: View) {
            ActivityStack.startActivity(
                RecommendListActivity::class.java,
                Bundle().apply {
                    putString("title", recommend.title)
                    putString("id", recommend.id)
                }
            )

        }

    }
}

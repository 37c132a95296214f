/*
 * Renders one home-screen recommendation section: a header, a "more" area and a three-column grid
 * of BannerInfo entries. The override e() reads the Recommend, sets the header's opacity, text
 * colour, title style and optional icon, then builds a fresh inner adapter and feeds it
 * recommend.list. The constructor's mode is shared with the inner adapter, so the header and the
 * grid follow the same colour scheme. Tapping a grid cell goes through ChildItemClickListener to
 * AdNavigator.openBanner, and tapping the "more" area goes through RecommendClickListener to
 * RecommendListActivity.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.c7.c
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemHomeRecommendChild3Binding
import com.lorvera.comicman.databinding.ItemHomeRecommendListBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * The inner adapter reads mode too, but the two parts test it differently: the header reacts only
 * to 0 or 1, while the grid treats every value except 1 like 0.
 */
class HomeRecommendList3ViewHolder(
    data: Recommend,
    private val mode: Int = 0 // 颜色模式：0 或 1
) : c<ItemHomeRecommendListBinding, Recommend>(data) {

    override var layoutId = R.layout.item_home_recommend_list

    override fun b(): Int {
        return layoutId
    }

    /**
     * Stays null until the first bind with data and is replaced by a new instance on every later
     * bind.
     */
    private var adapter: HomeRecommendChild3ViewAdapter? = null

    override fun d(view: View): ViewBinding {
        return ItemHomeRecommendListBinding.bind(view.rootView)
    }

    override fun e() {
        // Both listeners are cleared before the null check, so a row bound without data keeps no
        // click handler from an earlier bind.
        a().llMore.setOnClickListener(null)
        adapter?.onItemClickListener = null
        e?.let { recommend ->

            // 设置模式
            when (mode) {
                // A mode other than 0 or 1 matches neither branch and leaves alpha and text colour
                // unchanged. If appContext yields null, the colour falls back to 0, which is fully
                // transparent in ARGB.
                0 -> {
                    a().llMore.alpha = 1F
                    a().tv.setTextColor(
                        ContextHolder.appContext.get()
                            ?.let { ContextCompat.getColor(it, R.color.text) } ?: 0)
                }
                1 -> {
                    // An alpha of 0.1 draws llMore and its children at 10% opacity.
                    a().llMore.alpha = 0.1F
                    a().tv.setTextColor(
                        ContextHolder.appContext.get()
                            ?.let { ContextCompat.getColor(it, com.kwad.sdk.R.color.white) } ?: 0)
                }
            }

            // A titleType other than 0 or 1 touches no visibility, so tv, ivTitImg and tvSubTitle
            // keep their previous state.
            when (recommend.titleType) {
                0 -> {
                    a().tvSubTitle.visibility = View.GONE
                    a().ivTitImg.visibility = View.GONE
                    a().tv.visibility = View.VISIBLE
                }
                1 -> {

                    a().tv.visibility = View.GONE
                    a().ivTitImg.visibility = View.VISIBLE
                    // The request is built from the view's context, given the title image URL
                    // through c_3 and the target view through d, then handed to the loader. The
                    // icon and the grid cells use the same sequence.
                    val titleImageLoader =
                        com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(a().ivTitImg, "context")
                    val titleRequest =
                        com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(a().ivTitImg.context)
                    titleRequest.c_3 = recommend.titleImg
                    titleRequest.d(a().ivTitImg)
                    titleImageLoader.a(titleRequest.a())

                    a().tvSubTitle.visibility = View.VISIBLE
                    a().tvSubTitle.text = recommend.title
                }
            }

            // An icon that is null or empty is hidden with GONE, so no image from a previous bind
            // stays visible.
            if (!recommend.icon.isNullOrEmpty()) {
                val iconImageLoader =
                    com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(a().iv, "context")
                val iconRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(a().iv.context)
                iconRequest.c_3 = recommend.icon
                iconRequest.d(a().iv)
                iconImageLoader.a(iconRequest.a())
                a().iv.visibility = View.VISIBLE
            } else {
                a().iv.visibility = View.GONE
            }
            // Both text views always receive the title, and the visibility set above decides which
            // one shows.
            a().tv.text = recommend.title
            a().tvSubTitle.text = recommend.title
            a().llMore.setOnClickListener(RecommendClickListener(recommend))

            // A new adapter and a 3-span GridLayoutManager are made on each bind, so 7 entries lay
            // out as rows of 3, 3 and 1. Turning nested scrolling off leaves scrolling to the
            // enclosing list.
            this@HomeRecommendList3ViewHolder.adapter = HomeRecommendChild3ViewAdapter(this@HomeRecommendList3ViewHolder.context)
            a().rv.layoutManager = GridLayoutManager(this@HomeRecommendList3ViewHolder.context, 3)
            a().rv.isNestedScrollingEnabled = false
            a().rv.adapter = this@HomeRecommendList3ViewHolder.adapter
            // With a null list, setItems is never called on the new adapter.
            recommend.list?.let {
                this@HomeRecommendList3ViewHolder.adapter?.setItems(
                    it
                )
            }
            this@HomeRecommendList3ViewHolder.adapter?.onItemClickListener = ChildItemClickListener()
        }
    }

    /**
     * inflateBinding inflates with attachToRoot false and adds the view to the parent only when
     * asked, so the view is added once at most. createBinding only binds a view that already
     * exists.
     */
    internal inner class HomeRecommendChild3ViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemHomeRecommendChild3Binding, BannerInfo>(context) {
        override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemHomeRecommendChild3Binding {
            val view = inflater.inflate(R.layout.item_home_recommend_child_3, parent, false)
            if (attachToRoot) {
                parent.addView(view)
            }
            return ItemHomeRecommendChild3Binding.bind(view)
        }

        override fun createBinding(view: View): ItemHomeRecommendChild3Binding {
            return ItemHomeRecommendChild3Binding.bind(view)
        }

        override fun bindItem(
            binding: ItemHomeRecommendChild3Binding,
            bannerInfo: BannerInfo,
            position: Int
        ) {
            // 设置模式
            if (mode != 1) {
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.text))
                binding.container.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.kwad.sdk.R.color.white
                    )
                )
            } else {
                binding.tvTitle.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white))
                binding.container.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.img_bg
                    )
                )
            }

            binding.ivVipTag.visibility = if (bannerInfo.isShowVipIc) View.VISIBLE else View.GONE

            // The request receives the thumbnail through c_3 and is then passed to W together with
            // the view, the same resource id twice and the loader.
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.p0(binding.iv, "context")
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.iv.context)
            request.c_3 = bannerInfo.thumb
            // 占位图与错误图使用同一资源
            com.bytedance.sdk.commonsdk.biz.proguard.a3.a.W(request, binding.iv, 2131493275, 2131493275, imageLoader)
            binding.tvTitle.text = bannerInfo.title

            // Categories are joined with single spaces, so ["A", "B", "C"] becomes "A B C". A null
            // or empty list clears tvTag's text.
            if (!(bannerInfo.categories.isNullOrEmpty())) {
                val builder = StringBuilder(bannerInfo.categories!![0])
                run {
                    var i = 1
                    val len = bannerInfo.categories!!.size
                    while (i < len) {
                        builder.append(" ")
                        builder.append(bannerInfo.categories!![i])
                        i++
                    }
                }
                binding.tvTag.text = builder.toString()
            } else {
                binding.tvTag.text = ""
            }

            // Any non-zero is_new, such as 1 or 2, shows the update badge.
            binding.ivUpdate.visibility = if (bannerInfo.is_new != 0) View.VISIBLE else View.GONE
            // The position is captured when the cell is bound, not when it is clicked.
            binding.container.setOnClickListener(
                com.bytedance.sdk.commonsdk.biz.proguard.m6.i(
                    this@HomeRecommendChild3ViewAdapter,
                    binding,
                    bannerInfo,
                    position
                )
            )
        }
    }

    /**
     * Only the BannerInfo is used here; the view, binding and position are ignored.
     */
    internal class ChildItemClickListener :
        BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendChild3Binding, BannerInfo> {
        override fun onItemClick(
            view: View?,
            binding: ItemHomeRecommendChild3Binding,
            data: BannerInfo,
            position: Int
        ) {
            AdNavigator.openBanner(data)
        }

    }

    /**
     * The bundle carries the recommend's title under "title" and its id under "id" to
     * RecommendListActivity, and a null value is stored as null.
     */
    internal class RecommendClickListener(private val recommend: Recommend) : View.OnClickListener {
        override fun onClick(v: View?) {

            val bundle = Bundle().apply {
                putString("title", recommend.title)
                putString("id", recommend.id)
            }
            ActivityStack.startActivity(RecommendListActivity::class.java, bundle)

        }
    }

}

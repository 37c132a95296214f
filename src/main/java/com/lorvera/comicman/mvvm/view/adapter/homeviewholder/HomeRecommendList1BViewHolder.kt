/*
 * Renders a recommendation block: a header with title text or a title image, an optional icon and
 * a llMore control, above a nested vertical list of BannerInfo rows. e() fills the header from the
 * bound Recommend, then builds a new HomeRecommendChild1BViewAdapter and gives it item.list. The
 * style passed at construction is read by both e() and the inner adapter's bindItem, so the header
 * and the rows change colors together. Tapping llMore opens RecommendListActivity with the block's
 * title and id, and tapping a row sends its BannerInfo to AdNavigator.openBanner.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bytedance.sdk.commonsdk.biz.proguard.c7.c
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.databinding.ItemHomeRecommendChild1bBinding
import com.lorvera.comicman.databinding.ItemHomeRecommendListBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.lorvera.comicman.mvvm.view.activity.RecommendListActivity
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * style picks the color scheme: 1 gives white text, and 0, the default, gives the other color
 * resource; e() changes no header colors for any other value.
 */
class HomeRecommendList1BViewHolder(data: Recommend, val style: Int = 0) : c<ItemHomeRecommendListBinding, Recommend>(data) {
    var childAdapter: HomeRecommendChild1BViewAdapter? = null
    /**
     * Returned unchanged by b().
     */
    override var layoutId = 2131427585

    override fun b() = layoutId

    override fun d(view: View) = ItemHomeRecommendListBinding.bind(view)

    override fun e() {
        // Both listeners are cleared before the null check, so a reused view with no item cannot
        // act on the previous item's data.
        a().llMore.setOnClickListener(null)
        childAdapter?.onItemClickListener = null
        // With no item, the method stops here and the header and list keep whatever they showed
        // before.
        val item = e ?: return
        when(style){
            1 -> {
                a().llMore.alpha = 0.1f
                a().tv.setTextColor(ContextCompat.getColor(context, R.color.white))
            }
            0 -> {
                a().llMore.alpha = 1f
                a().tv.setTextColor(ContextCompat.getColor(context, 2131034196))
            }
        }
        // titleType 1 hides tv, shows the image loaded from titleImg and puts the title in
        // tvSubTitle instead. 0 shows only tv. For any other value, the visibilities are left as
        // the last binding set them.
        when (item.titleType) {
            1 -> {
                a().tv.visibility = View.GONE
                a().ivTitImg.visibility = View.VISIBLE
                val titleImageView = a().ivTitImg
                val titleImageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(titleImageView, "context")
                val titleImageRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(titleImageView.context)
                titleImageRequest.c_3 = item.titleImg
                titleImageRequest.d(titleImageView)
                titleImageLoader.a(titleImageRequest.a())
                a().tvSubTitle.visibility = View.VISIBLE
                a().tvSubTitle.text = item.title
            }
            0 -> {
                a().tvSubTitle.visibility = View.GONE
                a().ivTitImg.visibility = View.GONE
                a().tv.visibility = View.VISIBLE
            }
        }
        // iv is hidden in the else branch, so a reused view never keeps the previous item's icon
        // showing.
        if (item.icon != ""){
            val iconView = a().iv
            val iconLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(iconView, "context")
            val iconRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(iconView.context)
            iconRequest.c_3 = item.icon
            iconRequest.d(iconView)
            iconLoader.a(iconRequest.a())
            a().iv.visibility = View.VISIBLE
        }
        else
            a().iv.visibility = View.GONE
        // tv is given the title even when titleType 1 has hidden it.
        a().tv.text = item.title
        a().llMore.setOnClickListener(
            OpenRecommendListListener(item)
        )
        // Each call creates a new adapter and layout manager, so the list holds only the rows from
        // this call. A null item.list leaves it empty.
        childAdapter = HomeRecommendChild1BViewAdapter(context)
        a().rv.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off, so this list does not scroll separately from its parent
        // list.
        a().rv.isNestedScrollingEnabled = false
        a().rv.adapter = childAdapter
        item.list?.let {
            childAdapter?.setItems(it)
        }
        // The row listener is attached after setItems. bindItem reads onItemClickListener only
        // when a row is tapped, so rows bound earlier still reach it.
        childAdapter?.onItemClickListener = ChildItemClickListener()
    }

    /**
     * Opens RecommendListActivity and passes this block's title and id as "title" and "id" extras.
     */
    class OpenRecommendListListener(val recommend: Recommend) : View.OnClickListener {
        override fun onClick(v: View?) {
            ActivityStack.startActivity(
                RecommendListActivity::class.java,
                Bundle().apply {
                putString("title", recommend.title)
                putString("id",recommend.id)
                 })
        }
    }

    /**
     * Passes the tapped row's BannerInfo to AdNavigator.openBanner and ignores the view, binding
     * and position.
     */
    class ChildItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeRecommendChild1bBinding, BannerInfo> {
        override fun onItemClick(
            view: View?,
            binding: ItemHomeRecommendChild1bBinding,
            item: BannerInfo,
            position: Int
        ) {
            AdNavigator.openBanner(item)
        }
    }

    /**
     * Declared inner so that bindItem can read the outer style.
     */
    inner class HomeRecommendChild1BViewAdapter constructor(
        context: Context
    ) : BaseRecyclerViewAdapter<ItemHomeRecommendChild1bBinding, BannerInfo>(context) {

        override fun inflateBinding(
            inflater: LayoutInflater,
            parent: ViewGroup,
            attachToRoot: Boolean
        ): ItemHomeRecommendChild1bBinding {
            // The view is inflated without being attached, then added to parent by hand only when
            // attachToRoot is true.
            val view = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.e0(inflater, "inflater", parent, "parent", 2131427582, parent, false)
            if (attachToRoot) parent.addView(view)
            return ItemHomeRecommendChild1bBinding.bind(view)
        }

        override fun createBinding(view: View): ItemHomeRecommendChild1bBinding {
            return ItemHomeRecommendChild1bBinding.bind(view.rootView)
        }

        override fun bindItem(binding: ItemHomeRecommendChild1bBinding, item: BannerInfo, position: Int) {
            // Every style other than 1 uses the dark text and the second background, including
            // values that e() ignores.
            when(style){
                1 -> {
                    binding.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.white))
                    binding.viewBg.setBackgroundResource(2131165781)
                }
                else -> {
                    binding.tvTitle.setTextColor(ContextCompat.getColor(context, 2131034196))
                    binding.viewBg.setBackgroundResource(2131165797)
                }
            }
            binding.ivVipTag.visibility = if (item.isShowVipIc) View.VISIBLE else View.GONE
            val thumbLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.p0(binding.iv, "context")
            val thumbRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.iv.context)
            thumbRequest.c_3 = item.thumb
            // 2131493274 serves as both placeholder and error image
            com.bytedance.sdk.commonsdk.biz.proguard.a3.a.W(thumbRequest, binding.iv, 2131493274, 2131493274, thumbLoader)
            binding.tvTitle.text = item.title
            binding.tvDesc.text = item.desc
            // The update marker shows for any nonzero is_new, not only for 1.
            binding.ivUpdate.visibility = if (item.is_new != 0) View.VISIBLE else View.GONE
            val categories = item.categories
            val tags = arrayListOf<com.bytedance.sdk.commonsdk.biz.proguard.l7.a>()
            // Each category becomes one tag. With style 1, the tags cycle through three
            // backgrounds by index mod 3; for example, indices 1 and 4 share the second one. With
            // style 0, every tag gets the same color and background. With any other style, the tag
            // keeps the values it was built with.
            categories?.forEachIndexed { index, category ->
                val tagItem = com.bytedance.sdk.commonsdk.biz.proguard.l7.a(category)
                when(style){
                    1 ->{
                        when(index.mod(3)){
                            0 -> {
                                tagItem.b = ContextCompat.getColor(context, R.color.white)
                                tagItem.c = 2131165330
                            }
                            1 -> {
                                tagItem.b = ContextCompat.getColor(context, R.color.white)
                                tagItem.c = 2131165333
                            }
                            2 -> {
                                tagItem.b = ContextCompat.getColor(context, R.color.white)
                                tagItem.c = 2131165336
                            }
                        }
                    }
                    0 ->{
                        tagItem.b = ContextCompat.getColor(context, 2131034797)
                        tagItem.c = 2131165331
                    }
                }
                tags.add(tagItem)
            }
            binding.tagView.setTags(tags)
            // position is captured when the row is bound and is passed on when the row is tapped.
            binding.itemLayout.setOnClickListener { onItemClickListener?.onItemClick(it, binding, item, position) }
        }
    }

}

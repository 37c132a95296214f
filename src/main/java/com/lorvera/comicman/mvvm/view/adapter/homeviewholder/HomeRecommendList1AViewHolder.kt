/*
 * Fills one ItemHomeRecommendListBinding from a Recommend: a header with a text title or a title
 * image, an optional icon and an llMore control, above a nested list of BannerInfo rows in rv.
 * Each e() call first drops the old listeners, then sets the header colours from mode and picks
 * which header views show from titleType. It then builds a fresh HomeRecommendChild1AViewAdapter
 * for rv and keeps it in adapter so the next call can detach its listener. The inner adapter reads
 * the holder's mode to colour each row and its category entries, so modes 0 and 1 show the same
 * data in two colour schemes. Taps on llMore go to HomeRecommendClickListener and row item clicks
 * go to HomeRecommendItemClickListener.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.c7.c
import com.lorvera.comicman.databinding.ItemHomeRecommendChild1aBinding
import com.lorvera.comicman.databinding.ItemHomeRecommendListBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * mode 1 selects the alternate colours in both the header and the rows, and 0 is the default. Any
 * other value leaves the header colours untouched, styles rows as mode 0, and leaves the category
 * entries unstyled.
 */
class HomeRecommendList1AViewHolder(
    data: Recommend,
    val mode: Int = 0,
) : c<ItemHomeRecommendListBinding, Recommend>(data) {

    /**
     * Holds the child adapter from the latest e() call and stays null until e() first finds a
     * non-null Recommend. e() clears this adapter's item listener before building a new one.
     */
    var adapter: HomeRecommendChild1AViewAdapter? = null

    override fun d(view: View): ViewBinding {
        return ItemHomeRecommendListBinding.bind(view)
    }

    override var layoutId: Int = 2131427585

    /**
     * Returns layoutId, so overriding layoutId also changes what b reports.
     */
    override fun b(): Int {
        return layoutId
    }

    override fun e() {
        with(a() as ItemHomeRecommendListBinding) {

            // The listeners are cleared before the null check. If the held data is null and the
            // block below is skipped, the view then keeps no click handler from the recommend it
            // showed before.
            llMore.setOnClickListener(null)
            adapter?.onItemClickListener = null

            (this@HomeRecommendList1AViewHolder.e as Recommend?)?.let { rec ->

                when (mode) {
                    // Only modes 0 and 1 restyle the header. Any other mode leaves llMore's alpha
                    // and tv's colour as an earlier call set them.
                    0 -> {
                        llMore.alpha = 1f
                        tv.setTextColor(ContextCompat.getColor(context, 2131034196))

                    }
                    1 -> {
                        llMore.alpha = 0.1f
                        tv.setTextColor(ContextCompat.getColor(context, R.color.white))

                    }
                }

                // With titleType 0, tv shows and the image and subtitle are hidden. With 1, the
                // title image shows and the title text moves to tvSubTitle. Any other value
                // changes no visibility, so a reused view keeps the last state.
                when (rec.titleType) {
                    0 -> {
                        tvSubTitle.isVisible = false
                        ivTitImg.isVisible = false
                        tv.isVisible = true
                    }
                    1 -> {
                        tv.isVisible = false
                        ivTitImg.isVisible = true
                        // The request gets rec.titleImg as c and ivTitImg through d, then its a()
                        // result is passed to the y0.a.a object. The icon and every row thumbnail
                        // repeat these three steps.
                        val titleImgLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(ivTitImg.context)
                        val titleImgRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(ivTitImg.context)
                        titleImgRequest.c = rec.titleImg
                        titleImgRequest.d(ivTitImg)
                        titleImgLoader.a(titleImgRequest.a())

                        tvSubTitle.isVisible = true
                        tvSubTitle.text = rec.title
                    }
                }

                // A non-empty icon goes through the same request chain and iv is shown. An empty
                // icon hides iv.
                if (!rec.icon.equals("")){
                    val iconLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(iv.context)
                    val iconRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(iv.context)
                    iconRequest.c = rec.icon
                    iconRequest.d(iv)
                    iconLoader.a(iconRequest.a())
                    iv.isVisible = true
                }else{
                    iv.isVisible = false
                }

                tv.text = rec.title
                // The listener captures rec, so llMore always acts on the recommend bound in this
                // call.
                llMore.setOnClickListener(
                    HomeRecommendClickListener(
                        rec
                    )
                )

                // A new adapter is made on every call, so rows never carry items from an earlier
                // recommend. Nested scrolling is off so that rv moves with the outer list instead
                // of scrolling on its own.
                val childAdapter = HomeRecommendChild1AViewAdapter(context)
                rv.layoutManager = LinearLayoutManager(context)
                rv.isNestedScrollingEnabled = false
                rv.adapter = childAdapter

                // A null list leaves the new adapter without items set.
                rec.list?.let { data ->
                    childAdapter.setItems(data)
                }

                // The adapter is stored with its listener attached, so the next e() call can clear
                // that listener through adapter.
                childAdapter.onItemClickListener = HomeRecommendItemClickListener()
                adapter = childAdapter
            }
        }
    }


    /**
     * The class is inner so that bindItem can read the holder's mode.
     */
    inner class HomeRecommendChild1AViewAdapter(context: Context) :
        BaseRecyclerViewAdapter<ItemHomeRecommendChild1aBinding, BannerInfo>(
            context
        ) {
        override fun bindItem(
            binding: ItemHomeRecommendChild1aBinding,
            item: BannerInfo,
            position: Int
        ) {
            // Mode 1 gives white title text plus the alternate background and author colours.
            // Every other mode, 0 included, falls to the else branch.
            when (mode) {
                1 -> {
                    binding.tvTitle.setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )

                    binding.llRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            2131034204
                        )
                    )

                    binding.tvAuthor.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131034245
                        )
                    )
                }
                else -> {

                    binding.tvTitle.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131034196
                        )
                    )

                    binding.llRoot.setBackgroundColor(
                        ContextCompat.getColor(
                            context,
                            R.color.white
                        )
                    )

                    binding.tvAuthor.setTextColor(
                        ContextCompat.getColor(
                            context,
                            2131034794
                        )
                    )

                }
            }

            // The thumbnail request follows the title-image chain but also sets the same value
            // through both c and b before it is passed on.
            binding.ivVipTag.isVisible = item.isShowVipIc()
            val thumbLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(binding.iv.context)
            val thumbRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.iv.context)
            thumbRequest.c = item.getThumb()
            thumbRequest.d(binding.iv)
            thumbRequest.c(2131493275)
            thumbRequest.b(2131493275)
            thumbLoader.a(thumbRequest.a())
            binding.tvTitle.text = item.getTitle()
            binding.tvDesc.text = item.getDesc()
            // is_new() is read as a flag: any non-zero value shows ivUpdate.
            binding.ivUpdate.isVisible = item.is_new()!=0
            // Each category string is wrapped in an l7.a whose c and b depend on mode. In mode 0
            // every entry gets the same pair. In mode 1 the c value cycles by index % 3: index 4
            // gives 4 % 3 = 1, the second branch, so it matches indexes 1 and 7.
            item.getCategories()?.let {
                val list = mutableListOf<com.bytedance.sdk.commonsdk.biz.proguard.l7.a>()

                it.forEachIndexed { index, s ->
                    com.bytedance.sdk.commonsdk.biz.proguard.l7.a(s).apply {

                        when(mode){
                            0->{
                                c = 2131165331
                                b = ContextCompat.getColor(context, 2131034797)
                            }
                            1->{
                                when (index % 3) {
                                    0 -> {
                                        b =
                                            ContextCompat.getColor(context, R.color.white)
                                        c = 2131165330
                                    }
                                    1 -> {
                                        b =
                                            ContextCompat.getColor(context, R.color.white)
                                        c = 2131165333
                                    }
                                    2 -> {
                                        b =
                                            ContextCompat.getColor(context, R.color.white)
                                        c = 2131165336
                                    }
                                }
                            }
                        }

                        list.add(this)
                    }
                }
                binding.tags.setTags(list)
            } ?: binding.tags.setTags(ArrayList()) // a recycled row drops its earlier tags

            binding.llRoot.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.m6.f(this@HomeRecommendChild1AViewAdapter,binding,item,position))
        }

        override fun inflateBinding(
            inflater: LayoutInflater,
            parent: ViewGroup,
            attachToRoot: Boolean
        ): ItemHomeRecommendChild1aBinding {
            // The row is always inflated with attachToRoot false so that inflate returns the row
            // view itself, which is added to parent by hand only when asked. Passing true would
            // return parent, and bind would then get the wrong view.
            return inflater.inflate(2131427581, parent, false).run {
                if (attachToRoot) {
                    parent.addView(this)
                }
                ItemHomeRecommendChild1aBinding.bind(this)
            }
        }

        override fun createBinding(view: View): ItemHomeRecommendChild1aBinding {
            return ItemHomeRecommendChild1aBinding.bind(view)
        }
    }
}

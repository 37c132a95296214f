/*
 * Binds a Recommend to a stacked-card banner. The title goes to tvTitle. The BannerInfo entries
 * that have a thumbnail feed the banner images, a backdrop view with its own loader, and the
 * page-change and click listeners. The list is rotated one place first, and the backdrop gets the
 * thumbnails back in unrotated order.
 */
package com.lorvera.comicman.mvvm.view.adapter.homeviewholder

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager
import com.bytedance.sdk.commonsdk.biz.proguard.c7.c
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.databinding.ItemHomeRecommendListCardStackBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.google.gson.reflect.TypeToken
import kotlin.math.abs

class HomeRecommendListCardStackViewHolder(item: Recommend, @LayoutRes val layoutRes: Int = 2131427586) :
        c<ItemHomeRecommendListCardStackBinding, Recommend>(item) {

    override fun b() = layoutRes

    override fun d(view: View): ItemHomeRecommendListCardStackBinding =
        ItemHomeRecommendListCardStackBinding.bind(view)

    override fun e() {
        // Cleared first, so a bind that returns early leaves no listener from an earlier bind
        // attached.
        a().banner.setOnItemClickListener(null)
        e?.let { recommendData ->
            a().tvTitle.text = recommendData.title
            // Entries with a null thumb are dropped, so res below lines up index for index with
            // this list.
            val bannerInfoList = JsonHelper.deepCopy(
                recommendData.list?.toMutableList(),
                object: TypeToken<MutableList<BannerInfo>>() {})?.filter { it.thumb != null }?.toMutableList()
            // A null or empty result ends the bind here, with only the title set.
            if (bannerInfoList.isNullOrEmpty()) {return@let}
            // Move the first item to the end of the list
            val firstItem = bannerInfoList[0]
            bannerInfoList.removeAt(0)
            // For filtered [A, B, C] this gives [B, C, A]. Both listeners index into this rotated
            // list.
            bannerInfoList.add(firstItem)

            val res = bannerInfoList.mapNotNull { it.thumb }
            a().banner.setImageLoader(PlainImageLoader())
            val banner = a().banner
            val backdropView = a().bbv
            val mFilterImageLoader: BlurImageLoader = BlurImageLoader()
            banner.w = backdropView
            backdropView.setImageLoader(mFilterImageLoader)

            // Stacked-card effect: pages shrink, shift and fade with their position
            a().banner.setPageTransformer(object : ViewPager.PageTransformer {
                override fun transformPage(page: View, position: Float) {
                    val myViewPager: ViewGroup = a().banner

                    val width = myViewPager.width.toFloat()

                    // ViewPager places pages position widths apart. Pulling each back by 0.85
                    // widths leaves the next card 0.15 widths to the right. At position 0 a page
                    // has scale 0.8 and no shift; at 1 it has scale 0.6 and is moved -0.85 widths.
                    val translationBound = 0.85f * width
                    page.scaleX = 0.8f - 0.2f * position
                    page.scaleY = 0.8f - 0.2f * position

                    if (position > -1 && position < 1.01) {
                        page.translationX = -translationBound * position
                    } else if (position <= -1){
                        page.translationX = -translationBound * position - abs(1 + position) * width
                    } else if (position >= 1.01) {
                        page.translationX = -translationBound * position + (position -1) * width
                    }

                    // Alpha is 0.6 at position 0 and 0.2 at position 1. Pages at -1 or below stay
                    // opaque.
                    if (position > -1) {
                        page.alpha = (1.5f - position) / 2.5f
                    } else {
                        page.alpha = 1f
                    }
                    // Higher positions get a lower Z, so later cards are drawn beneath earlier
                    // ones.
                    page.translationZ = -position
                }
            })
            a().banner.setOnPageChangeListener(
                BannerPageChangeListener(
                bannerInfoList, this@HomeRecommendListCardStackViewHolder
            ))
            a().banner.setSpeed(618)
            a().banner.setDuration(2000L)
            a().banner.setImages(res)
            // Backdrop images are shifted one position against the banner images
            val rrr = mutableListOf<String>()
            // res is non-empty after the early return. For res [b, c, a] this builds [a, b, c],
            // the thumbnails in filtered order.
            rrr.add(res[res.size - 1])
            for (j in 0 until (res.size - 1)) {
                rrr.add(res[j])
            }
            a().bbv.setImageUrls(rrr)
            a().banner.setOnItemClickListener(BannerItemClickListener(bannerInfoList))
            a().banner.d()
        }
    }

}

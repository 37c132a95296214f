/*
 * Binds the recommendation banner card from one Recommend. bindData hides the card when the list
 * is empty. Otherwise it collects each entry's thumb URL, wires a BannerImageLoader and a
 * BannerClickListener into the Banner and starts it, then resizes the card after layout.
 * BannerImageLoader loads each URL into its ImageView through an image request.
 * BannerClickListener maps a tapped position back to an entry and opens it through AdNavigator.
 * Both rely on the same rule: only entries with a non-null thumb take part.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageLoader
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.ItemHomeRecommendBannerBinding
import com.lorvera.comicman.mvvm.model.bean.Recommend
import com.melvitix.tools.widget.banner.Banner

class RecommendBannerHolder(data: Recommend) : BaseBindingHolder<ViewBinding, Recommend>(data) {

    // Layout resource inflated for ItemHomeRecommendBannerBinding
    @JvmField
    var layoutRes = 2131427579

    override val layoutId: Int
        get() = layoutRes

    override fun bind(view: View): ViewBinding {
        return ItemHomeRecommendBannerBinding.bind(view)
    }

    override fun bindData() {
        // The old listener is cleared first, so a card that ends up hidden or without data keeps
        // no listener from an earlier bind.
        binding<ItemHomeRecommendBannerBinding>().banner.setOnItemClickListener(null)
        val recommend = data as Recommend? ?: return
        if (recommend.list.isNullOrEmpty()) {
            binding<ItemHomeRecommendBannerBinding>().cvAd.isVisible = false
            return
        }
        binding<ItemHomeRecommendBannerBinding>().cvAd.isVisible = true
        val list: MutableList<String> = ArrayList()
        // Entries without a thumb are skipped, so banner positions count thumbed entries only, and
        // BannerClickListener filters the same way to stay aligned.
        recommend.list?.forEach {
            it.thumb?.let { thumb -> list.add(thumb) }
        }
        binding<ItemHomeRecommendBannerBinding>().banner.setImageLoader(BannerImageLoader())
        binding<ItemHomeRecommendBannerBinding>().banner.setOnItemClickListener(BannerClickListener(recommend))
        binding<ItemHomeRecommendBannerBinding>().banner.setDuration(3500L)
        binding<ItemHomeRecommendBannerBinding>().banner.setSpeed(800)
        binding<ItemHomeRecommendBannerBinding>().banner.setImages(list)
        binding<ItemHomeRecommendBannerBinding>().banner.start()
        // Posted so the width is read after layout. The height becomes width / 3.08, so a card 616
        // px wide becomes 200 px tall, and requestLayout applies the new height.
        binding<ItemHomeRecommendBannerBinding>().cvAd.post {
            val w = binding<ItemHomeRecommendBannerBinding>().cvAd.width
            binding<ItemHomeRecommendBannerBinding>().cvAd.layoutParams.height =
                (w / 3.08f).toInt()
            binding<ItemHomeRecommendBannerBinding>().cvAd.requestLayout()
        }
    }

    class BannerImageLoader : ImageLoader {
        override fun load(context: Context, path: Any, imageView: ImageView) {
            // path is one of the thumb strings passed to setImages, so toString gives back the
            // URL.
            val src: String = path.toString()
            val loader = MiscUtils.getImageLoader(imageView, "context")
            val builder = ImageRequest.ImageRequestBuilder(imageView.context)
            builder.url = src
            builder.target(imageView)
            // Same image is used while loading and on failure
            builder.placeholder(2131493274)
            builder.error(2131493274)
            loader.load(builder.build())
        }
    }

    class BannerClickListener constructor(recommend: Recommend) : Banner.OnItemClickListener {
        private val recommend: Recommend

        init {
            this.recommend = recommend
        }

        override fun onItemClick(view: View?, position: Int) {
            // The position indexes the entries of recommend.list that have a thumb, as shown. A null entry opens nothing.
            recommend.list?.filter { it.thumb != null }?.get(position)?.let { AdNavigator.openBanner(it) }
        }
    }
}

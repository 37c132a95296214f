/*
 * Shows the home screen's auto-scrolling banner carousel and opens the linked target when a banner
 * is tapped. bindData wires everything in order: it pads the root below the status bar, installs
 * image loaders for the slides and the backdrop, adds the indicator, click handler and badge
 * loader, and ties the banner to the activity lifecycle. Only after that does it hand over the
 * thumbnail URLs and start the loop. pauseBanner and resumeBanner forward the host's pause and
 * resume to the banner.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageLoader
import com.bytedance.sdk.commonsdk.biz.proguard.banner.ImageSubscriptLoader
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.transform.RoundedCornersTransform
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemBannerBinding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.widget.banner.BannerBackdropView
import com.melvitix.tools.widget.banner.BannerSubscript

/**
 * The click handler and the badge loader read the `banners` var each time they run, so reassigning
 * it changes them. The slide images are only set when bindData runs.
 */
class BannerItemHolder(val activity: FragmentActivity, var banners: List<BannerInfo>?) : BaseBindingHolder<ItemBannerBinding, List<BannerInfo>>(banners) {
    override val layoutId: Int get() {
        return R.layout.item_banner
    }

    override fun bind(view: View): ItemBannerBinding {
        return ItemBannerBinding.bind(view)
    }

    override fun bindData() {
        // Pushes the banner content below the status bar so it can sit under a translucent bar.
        setStatusBarPadding(activity, binding.fl)
        binding.banner.setImageLoader(BannerImageLoader())
        // backdropView must be assigned before bindData runs; the `!!` throws otherwise.
        val backdrop = backdropView
        binding.banner.backdropView = backdrop
        // The backdrop loader rounds corners by 5f and sets no placeholder or error image, unlike
        // BannerImageLoader.
        backdrop!!.setImageLoader(object : ImageLoader {
            override fun load(context: Context, path: Any, imageView: ImageView) {
                val url = path.toString()
                val imageLoader = MiscUtils.getImageLoader(imageView, "context")
                val requestBuilder = ImageRequest.ImageRequestBuilder(imageView.context)
                requestBuilder.url = url
                requestBuilder.into(imageView)
                requestBuilder.transformations(RoundedCornersTransform(activity, 5f))
                imageLoader.load(requestBuilder.build())
            }
        })
        binding.banner.setIndicatorView(binding.indicator)
        binding.banner.setOnItemClickListener(object : BannerSubscript.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // While banners is null a tap does nothing; otherwise the position indexes
                // straight into the list.
                banners?.let {
                    AdNavigator.openBanner(it[position])
                }
            }
        })
        binding.banner.setImageLoaderSubscript(object : ImageSubscriptLoader {
            // Left empty because the slide images come from the loader passed to setImageLoader;
            // this object only fills the subscript badge.
            override fun load(context: Context, path: Any, imageView: ImageView, position: Int) {}
            override fun loadSubscript(
                context: Context,
                path: Any,
                textView: TextView,
                position: Int
            ) {
                val banners: List<BannerInfo>? = banners
                banners?.let {
                    // Skips positions past the end of the list, so an index from a longer image
                    // set cannot throw here.
                    if (position < banners.size) {
                        val isNew = banners[position].is_new()
                        textView.setBackgroundResource(R.mipmap.bg_new)
                        val text = context.getString(R.string.new_txt)
                        textView.text = if (text != null) StringCodec.decodeWithSalt(text, "lf") else ""
                        // The badge background and text are set on every call, and only visibility
                        // depends on the flag: any non-zero is_new shows it, 0 hides it.
                        textView.visibility =
                            if (isNew != 0) View.VISIBLE else View.GONE
                    }
                }
            }
        })
        // The banner observes the activity lifecycle from here on, so it follows the activity's
        // lifecycle events.
        activity.lifecycle.addObserver(binding.banner)
        if (banners != null) {
            val tempImgs: MutableList<String> = ArrayList()
            for (i in banners!!.indices) {
                // Every banner must have a thumb; a null one throws before any image is set.
                tempImgs.add(banners!![i].thumb!!)
            }
            //设置图片集合
            binding.banner.setDuration(3500)
            binding.banner.setSpeed(800)
            binding.banner.setImages(tempImgs)
            val banner = binding.banner
            // 只启动一次轮播
            if (!banner.isStarted) {
                banner.startLoop()
                banner.isStarted = true
            }
        }
    }

    private fun setStatusBarPadding(context: Context, view: View) {
        //设置 padding 延伸到状态栏
        val identifier = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // If the platform dimen is not found, getIdentifier returns 0 and the top padding becomes
        // -1.
        view.setPadding(0, if (identifier > 0) context.resources.getDimensionPixelSize(identifier) else -1, 0, 0)
    }

    /**
     * Set by the owner before bindData, which passes it to the banner and gives it its own loader.
     */
    var backdropView: BannerBackdropView? = null

    fun pauseBanner() {
        // Reads the current item and position after pausing, but neither value is used.
        binding.banner.onPause()
        val cItem = binding.banner.getMCurrentItem()
        val position = binding.banner.getCurrentPosition()
    }

    fun resumeBanner() {
        binding.banner.onResume()
    }

    /**
     * Loader for the main slides: it shows the article cover image while the URL loads and again
     * if loading fails.
     */
    class BannerImageLoader : ImageLoader {
        override fun load(context: Context, path: Any, imageView: ImageView) {
            val url = path.toString()
            val imageLoader = MiscUtils.getImageLoader(imageView, "context")

            val requestBuilder = ImageRequest.ImageRequestBuilder(imageView.context)
            requestBuilder.url = url
            requestBuilder.into(imageView)
            requestBuilder.placeholder(R.mipmap.bg_article_cover)
            requestBuilder.error(R.mipmap.bg_article_cover)
            imageLoader.load(requestBuilder.build())
        }

    }
}

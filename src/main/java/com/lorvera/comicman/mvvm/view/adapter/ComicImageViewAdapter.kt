/*
 * Binds chapter content entries to reading-page rows that show either a picture or an ad slot,
 * chosen by item.type in bindItem. Type 1 rows hide iv and, when both config flags equal 1, show
 * llAd and ask AdLoader to fill lyAd. All other rows show iv and pass a request built from
 * item.url, with a ComicImageLoadCallback holding the binding, to imageLoader.a.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.ComicImageLoadCallback
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.FeedAdLoadListener
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.databinding.ItemComicImageBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * 漫画阅读页图片适配器
 */
class ComicImageViewAdapter(val activity: FragmentActivity) : BaseRecyclerViewAdapter<ItemComicImageBinding, ChapterDetails.Content>(activity) {
    var feedAd: TTFeedAd? = null
    override fun createBinding(view: View): ItemComicImageBinding {
        return ItemComicImageBinding.bind(view)
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemComicImageBinding {
        return ItemComicImageBinding.inflate(inflater, parent, attachToRoot)
    }

    override fun bindItem(binding: ItemComicImageBinding, item: ChapterDetails.Content, posision: Int) {

        //插入广告图
        if (item.type == 1) {
            // adStatus is tested first, so adDisplay is only read when adStatus is 1; a null
            // adDisplay at that point throws.
            if (AppStore.config.adStatus == 1 && AppStore.config.adDisplay!!.ad945684964 == 1) {
                // Rows are reused, so each branch sets both iv and llAd; leaving either unset
                // would keep the visibility from the item that last used the row.
                binding.iv.visibility = View.GONE
                binding.llAd.visibility = View.VISIBLE

                // Called on every bind, so a type 1 row that scrolls away and is bound again asks
                // for another ad.
                AdLoader.instance.loadFeedAd(activity, binding.lyAd, 14, FeedAdLoadListener(this))
            } else {
                binding.iv.visibility = View.GONE
                binding.llAd.visibility = View.GONE
            }
        } else {
            binding.iv.visibility = View.VISIBLE
            binding.llAd.visibility = View.GONE
            binding.iv.run {
                // 加载结果交由回调处理
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(context)
                val builder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(context)
                builder.c_3 = item.url
                builder.d(this)
                builder.d = ComicImageLoadCallback(binding)
                builder.G = null
                builder.H = null
                builder.I = null
                imageLoader.a(builder.a())
            }
        }
    }
}

/*
 * Binds chapter page images into rows sized to the screen width. bindItem shows the image view and
 * hides the ad container. It computes a height that keeps the page's aspect ratio, and starts a
 * load through an image loader only when the item has a url.
 */
package com.lorvera.comicman.mvvm.view.adapter.download

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ItemComicImageBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class DownloadComicImageViewAdapter(activity: Activity) : BaseRecyclerViewAdapter<ItemComicImageBinding, ChapterDetails.Content>(activity) {
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemComicImageBinding {
        val view = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.e0(inflater, "inflater", parent, "parent", 2131427565, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemComicImageBinding.bind(view)
    }

    override fun createBinding(view: View): ItemComicImageBinding {
        return ItemComicImageBinding.bind(view)
    }

    override fun bindItem(binding: ItemComicImageBinding, item: ChapterDetails.Content, position: Int) {
        binding.apply {
            // Both visibilities are set on each bind so a recycled row never keeps a state from an
            // earlier binding.
            iv.visibility = View.VISIBLE
            llAd.visibility = View.GONE
            val height = item.height.toFloat()
            // The height is scaled by screenWidth / width, e.g. an 800x1200 page on a 1080-wide
            // screen gets 1080 / 800 * 1200 = 1620 px. The 1f makes the division floating point;
            // integer division would give 1080 / 800 = 1 and a height of 1200.
            val requestHeight =
                (AppStore.screenWidth * 1f / item.width * height).toInt()
            iv.layoutParams.height = requestHeight
            // With a null url no load starts, so the recycled view's previous image is cleared
            // while its height still changes.
            if (item.url == null) iv.setImageDrawable(null)
            item.url?.let {
                val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(iv.context)
                val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(iv.context)
                request.c_3 = it
                com.bytedance.sdk.commonsdk.biz.proguard.a3.a.V(request, iv, imageLoader)
            }
        }
    }
}

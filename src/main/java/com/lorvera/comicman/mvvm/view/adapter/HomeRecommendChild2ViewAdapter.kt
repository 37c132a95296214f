/*
 * Fills recommendation rows from BannerInfo items. inflateBinding or createBinding produces the
 * row binding. bindData then styles the row by columnStyle, starts the thumbnail load, and sets
 * the title, description, badges and click listener. columnStyle is fixed when the adapter is
 * built, so all rows of one adapter share one colour scheme.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.m
import com.lorvera.comicman.databinding.ItemHomeRecommendChild2Binding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.kwad.sdk.R
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeRecommendChild2ViewAdapter(
    context: Context,private val columnStyle:Int=0
) : BaseRecyclerViewAdapter<ItemHomeRecommendChild2Binding, BannerInfo>(context) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemHomeRecommendChild2Binding {
        // The view is inflated without attaching so that the call returns the row view itself
        // rather than the parent. It is then added to the parent by hand only when attachToParent
        // asks for it.
        val view = inflater.inflate(2131427583, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }
        return ItemHomeRecommendChild2Binding.a(view)
    }

    override fun createBinding(view: View): ItemHomeRecommendChild2Binding = ItemHomeRecommendChild2Binding.a(view)

    override fun bindData(
        binding: ItemHomeRecommendChild2Binding,
        item: BannerInfo,
        position: Int
    ) {
        // Only columnStyle 1 takes the white-text scheme; the default 0 and every other value take
        // the first branch.
        if (columnStyle!=1) {
            binding.h.setTextColor(ContextCompat.getColor(context, 2131034196))
            binding.b.setBackgroundResource(2131165797)
        }else{
            binding.h.setTextColor(ContextCompat.getColor(context, R.color.white))
            binding.b.setBackgroundResource(2131165781)
        }
        // Visibility is set on every bind, so a recycled row never keeps the VIP icon from an
        // earlier item.
        binding.e.visibility=if (item.isShowVipIc) View.VISIBLE else View.GONE
        // Cover image, same drawable as placeholder and error image
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(binding.c.context)
        val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.c.context)
        requestBuilder.c_3 = item.thumb
        requestBuilder.d(binding.c)
        requestBuilder.c(2131493274)
        requestBuilder.b(2131493274)
        imageLoader.a(requestBuilder.a())
        binding.h.text=item.title
        binding.g.text=item.desc
        // Any non-zero is_new, such as 1 or 2, shows marker d; only 0 hides it.
        binding.d.visibility=if (item.is_new != 0) View.VISIBLE else View.GONE
        binding.f.setOnClickListener(m(this,binding,item,position))
    }
}

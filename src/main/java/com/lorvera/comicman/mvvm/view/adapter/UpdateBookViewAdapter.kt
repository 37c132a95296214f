/*
 * Binds rows of recently updated books from HomeUpdateBean items: a cover image, the title, a line
 * naming the latest chapter with its number marked up by SpanColorFormatter, and a tap on the
 * whole row handled by UpdateBookClickListener. Because the binding and item types are declared
 * concretely here, the casts at the top of bindItem always succeed.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.SpanColorFormatter
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.UpdateBookClickListener
import com.lorvera.comicman.databinding.ItemUpdateBookBinding
import com.lorvera.comicman.mvvm.model.bean.HomeUpdateBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class UpdateBookViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemUpdateBookBinding, HomeUpdateBean>(context) {
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemUpdateBookBinding {
        return ItemUpdateBookBinding.inflate(layoutInflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ItemUpdateBookBinding {
        return ItemUpdateBookBinding.bind(view)
    }

    override fun bindItem(itemBinding: ItemUpdateBookBinding, item: HomeUpdateBean, position: Int) {
        itemBinding as ItemUpdateBookBinding

        item as HomeUpdateBean
        val coverView = itemBinding.iv
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(coverView.context)
        val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(coverView.context)
        request.c_3 = item.thumb
        request.d(coverView)
        imageLoader.a(request.a())

        itemBinding.tvName.text = item.title

        // For idx 12 the text reads 更新至：第 12 话, and SpanColorFormatter is given the string "12".
        val text = "更新至：第 ${item.idx} 话"
        val spannableString = SpannableString(text)
        SpanColorFormatter(this, item.idx.toString()).invoke(spannableString)

        // Only if the formatter attached ClickableSpans does tvLast get LinkMovementMethod and a
        // transparent highlight, so those spans take taps without a coloured press flash.
        val clickableSpans: Array<ClickableSpan> = spannableString.getSpans(
            0, spannableString.length, ClickableSpan::class.java
        )
        itemBinding.tvLast.apply {
            if (clickableSpans.isNotEmpty()) {
                highlightColor = Color.TRANSPARENT
                movementMethod = LinkMovementMethod.getInstance()
            }
            this.text = spannableString
        }
        // The click target is the clItem container rather than a single child, and the listener is
        // rebuilt on each bind with the current item and position.
        itemBinding.clItem.setOnClickListener(
            UpdateBookClickListener(this,itemBinding,item,position)
        )
    }


}

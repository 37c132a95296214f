/*
 * Binds task list rows: each item is cast to Task.Item and fills the row's icon, progress title,
 * description and action button. The base adapter gets an ItemTaskBinding through inflateBinding
 * or createBinding, then calls bindItem for each position. The declared types are ViewBinding and
 * Any?, so bindItem casts both and throws ClassCastException if a row holds anything else.
 * Description spans come from DescriptionSpanLambda, and button taps go to TaskItemClickListener.
 * Both are given this adapter, the binding and the item, and the click listener also gets the
 * position.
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
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.DescriptionSpanLambda
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.TaskItemClickListener
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.ItemTaskBinding
import com.lorvera.comicman.mvvm.model.bean.Task
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class TaskViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {
    override fun inflateBinding(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ViewBinding {
        return ItemTaskBinding.inflate(layoutInflater, parent, attachToParent)
    }

    override fun createBinding(view: View): ViewBinding {
        return ItemTaskBinding.bind(view)
    }

    override fun bindItem(itemBinding: ViewBinding, item: Any?, position: Int) {
        // This smart-casts the binding so the lines below can reach the ItemTaskBinding views; a
        // binding from any other layout throws here.
        itemBinding as ItemTaskBinding

        item as Task.Item
        //图标
        val iconView = itemBinding.ivIcon
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(iconView.context)
        val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(iconView.context)
        request.c_3 = item.icon
        request.d(iconView)
        request.c(2131493090)
        request.b(2131493090)
        imageLoader.a(request.a())
        //标题
        itemBinding.tvTitle.text = "${item.title}${item.complete_num}/${item.max_num}"
        //描述
        item.desc?.let { desc ->
            item.highlight?.let { high ->
                val index = desc.indexOf(high)
                // Spans are applied only when highlight occurs inside desc; otherwise the plain
                // description is shown. If highlight is null the plain description is shown; if
                // desc is null, tvDesc is not set by this bind.
                if (index >= 0) {
                    val descTv = itemBinding.tvDesc
                    // The highlight colour is first taken from the transparent colour resource,
                    // and it is set again to Color.TRANSPARENT below only when clickable spans
                    // exist.
                    descTv.highlightColor = ContextCompat.getColor(context, R.color.transparent)
                    val spannableString = SpannableString(item.desc.toString())
                    // DescriptionSpanLambda marks up spannableString in place, and the check below
                    // reads back whatever ClickableSpans it attached.
                    DescriptionSpanLambda(desc,this,item,itemBinding).invoke(spannableString)
                    val clickableSpans: Array<ClickableSpan> = spannableString.getSpans(
                        0, spannableString.length, ClickableSpan::class.java
                    )
                    // LinkMovementMethod is what lets ClickableSpans respond to taps, and it is
                    // installed only when at least one span was added.
                    if (clickableSpans.isNotEmpty()) {
                        descTv.highlightColor = Color.TRANSPARENT
                        descTv.movementMethod = LinkMovementMethod.getInstance()
                    }
                    descTv.text = spannableString
                } else {
                    itemBinding.tvDesc.text = item.desc
                }
            } ?: run { itemBinding.tvDesc.text = desc }
        }

        // complete_status picks the button style: 0 and 1 use white text on different backgrounds,
        // and 2 uses another text colour. Any other value sets neither, so the view keeps the
        // style from its previous bind.
        when (item.complete_status) {
            0 -> {
                itemBinding.tvGo.setBackgroundResource(2131165294)
                itemBinding.tvGo.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white))
            }
            1 -> {
                itemBinding.tvGo.setBackgroundResource(2131165297)
                itemBinding.tvGo.setTextColor(ContextCompat.getColor(context, com.kwad.sdk.R.color.white))

            }
            2 -> {
                itemBinding.tvGo.setBackgroundResource(2131165311)
                itemBinding.tvGo.setTextColor(ContextCompat.getColor(context, 2131034116))
            }
        }
        // The label comes from item.msg whatever the status is.
        itemBinding.tvGo.text = item.msg
        // A new listener replaces the previous one on every bind, so taps report the item and
        // position currently shown in this row.
        itemBinding.tvGo.setOnClickListener(
            TaskItemClickListener(this,itemBinding,item,position)
        )
    }
}

/*
 * Binds InteractMessage items to interaction rows. bindData loads the sender avatar with Coil,
 * shows a level badge, the relative time and an unread marker, then lays out the text pair f and e
 * by message type. Type 5 builds a reply line with the target name highlighted by a colour span.
 * The click listener on a receives this adapter, the item and the binding.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat

import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.api.v
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.MessageInteractClickListener as p
import com.lorvera.comicman.databinding.ItemMessageInteractBinding
import com.lorvera.comicman.mvvm.model.bean.message.InteractMessage
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class MessageInteractViewAdapter(
    context: Context
) : BaseRecyclerViewAdapter<ItemMessageInteractBinding, InteractMessage>(
    context
) {
    override fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemMessageInteractBinding {
        val view = inflater.inflate(2131427591, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }
        return ItemMessageInteractBinding.bind(view)
    }

    override fun createBinding(view: View): ItemMessageInteractBinding =
        ItemMessageInteractBinding.bind(view)

    override fun bindData(
        binding: ItemMessageInteractBinding,
        item: InteractMessage,
        position: Int
    ) {
        // Coil's enqueue loads the avatar asynchronously into d, using the same drawable while
        // loading and on failure.
        val imageLoader = coil.Coil.imageLoader(binding.d.context)
        val requestBuilder = coil.request.ImageRequest.Builder(binding.d.context)
        requestBuilder.data(item.fromAvatar)
        requestBuilder.target(binding.d)
        requestBuilder.placeholder(2131493136)
        requestBuilder.error(2131493136)
        imageLoader.enqueue(requestBuilder.build())
        binding.g.text = item.fromName
        // Level 1 or below hides the badge. Level 5 gets one drawable, and any other level above
        // 1, such as 2 or 6, gets the other.
        if (item.level>1){
            if (item.level==5 ){
                binding.c.setImageResource(2131493106)

            }else{
                binding.c.setImageResource(2131493107)
            }
            binding.c.visibility=View.VISIBLE
        }else{
            binding.c.visibility=View.GONE
        }
        binding.h.text=DateUtils.formatRelativeTime(item.time)
        // Only isRead 1 hides the unread marker i; any other value shows it.
        if (item.isRead==1)binding.i.visibility=View.GONE else binding.i.visibility=View.VISIBLE
        // Types 2 and 3 show b and type 4 hides it. Types outside 2 to 5 change none of b, f or e,
        // so those views keep what the last bind set.
        when(item.type){
            2,3 -> {
                binding.b.visibility=View.VISIBLE
                binding.f.text=item.fromContent
                binding.e.text=item.content
            }
            4 ->{
                binding.b.visibility=View.GONE
                binding.f.text=item.fromContent
                binding.e.text=item.content
            }
            5 ->{
                binding.b.visibility=View.GONE
                val str1 = " @"+item.toName+" "
                val fullText = StringBuilder().apply {
                    append("回复")
                    append(str1)
                    append("：")
                    append(item.fromContent)
                }.toString()
                // Highlight the "@name" part of the reply
                val startIndex = fullText.indexOf(str1)
                val spannableString = SpannableString(fullText)
                val textColor = ContextCompat.getColor(
                    context,
                    2131034234
                )
                val colorSpan = ForegroundColorSpan(textColor)
                spannableString.setSpan(
                    colorSpan,
                    startIndex,
                    startIndex + str1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                binding.f.text = spannableString
                binding.e.text=item.content
            }
        }
        binding.a.setOnClickListener(p(this,item,binding))
    }

    /**
     * A click callback keyed by position; itemClickListener stays null until a caller assigns one.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
    var itemClickListener: OnItemClickListener? = null
    val helper=v()
}

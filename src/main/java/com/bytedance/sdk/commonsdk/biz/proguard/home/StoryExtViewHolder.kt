/*
 * Binds one PayItem.storyExt entry to the item_etory_ext layout. The name and price go straight
 * into their text views, old_price is shown struck through in tvTime, and taps on clickArea go to
 * StoryExtClickListener. bind wraps the view as ItemEtoryExtBinding, and bindData casts binding
 * back to that type, so both methods must use the same binding class.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemEtoryExtBinding
import com.lorvera.comicman.mvvm.model.bean.PayItem

class StoryExtViewHolder(val coupon: PayItem.storyExt) : BaseBindingHolder<ViewBinding, PayItem.storyExt>(coupon) {
    override var layoutId: Int = R.layout.item_etory_ext

    override fun bind(view: View): ViewBinding {
        return ItemEtoryExtBinding.bind(view)
    }

    override fun bindData() {
        (binding as ItemEtoryExtBinding).name.text = coupon?.name
        (binding as ItemEtoryExtBinding).price.text = coupon?.price
        coupon?.run {
            // When old_price is null, tvTime is not set here and keeps its existing text.
            old_price?.let {
                val styledString = SpannableString(it)
                val strikethroughSpan = StrikethroughSpan()
                // The span runs from index 0 to the string's length, so every character is struck
                // through; for "12.00" that is 0 to 5.
                styledString.setSpan(strikethroughSpan, 0, styledString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                (binding as ItemEtoryExtBinding).tvTime.text = styledString
            }
        }
        (binding as ItemEtoryExtBinding).clickArea.setOnClickListener(StoryExtClickListener)
    }

}

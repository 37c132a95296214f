/*
 * Shows purchasable VIP plans from PayItem entries and tracks one selected plan. setItems must run
 * before binding, because bindItem reads mSelectedStatus by position, and setItems resets that
 * list to one false per item. setSelectItem flips the flags for the old and new positions and asks
 * for only those two rows to be rebound. bindItem then picks the selected or unselected background
 * and text colour for each row.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.s
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemReadVipV3Binding
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ReadVipV3ViewAdapter(context: Context) : BaseRecyclerViewAdapter<ViewBinding, Any?>(context) {
	var mData: List<PayItem>? = null
	/**
	 * -1 means no plan has been selected yet.
	 */
	var mSelectedPosition = -1
	val mSelectedStatus: MutableList<Boolean> = ArrayList()
	override fun setItems(items: List<Any?>) {
		super.setItems(items)
		mData = items as List<PayItem>
		mSelectedStatus.clear()
		for (p in mData!!) {
			mSelectedStatus.add(false)
		}
	}

	override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup, isAttach: Boolean): ViewBinding {
		val view = layoutInflater.inflate(R.layout.item_read_vip_v3, viewGroup, false)
		if (isAttach) {
			viewGroup.addView(view)
		}
		return ItemReadVipV3Binding.bind(view)
	}

	override fun createBinding(view: View): ViewBinding {
		return ItemReadVipV3Binding.bind(view)
	}

	override fun bindItem(binding: ViewBinding, data: Any?, position: Int) {
		binding as ItemReadVipV3Binding
		val item = data as PayItem
		binding.tvSvipSuggestions.text = item.center_info
		// The badge normally shows center_info; for VIP_365 it shows center_info1 instead, while
		// its visibility below is decided by center_info for every id.
		when (item.id) {
			"special_vip" -> binding.tvSvipSuggestions.setBackgroundResource(2131165285)
			"VIP_365" -> {
				binding.tvSvipSuggestions.text = item.center_info1
				binding.tvSvipSuggestions.setBackgroundResource(2131165290)
			}
			else -> binding.tvSvipSuggestions.setBackgroundResource(2131165316)
		}
		binding.ivTenTop.visibility = if ("VIP_365" == item.id) View.VISIBLE else View.GONE
		binding.tvSvipSuggestions.visibility = if (TextUtils.isEmpty(item.center_info)) View.GONE else View.VISIBLE
		binding.svipItemTitle.text = item.title
		binding.tvPrice.text = item.price
		binding.svipItemSubtitle.text = item.sub_title_c
		val oldText = item.sub_title_b
		val spannableString = SpannableString(oldText)
		// The strikethrough covers the whole of sub_title_b, from 0 to its length.
		spannableString.setSpan(StrikethroughSpan(), 0, spannableString.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
		binding.originalPrice.text = spannableString
		if (mSelectedStatus[position]) {
			binding.itemLayout.setBackgroundResource(2131165344)
			binding.svipItemSubtitle.setBackgroundResource(2131165284)
			binding.svipItemSubtitle.setTextColor(ContextCompat.getColor(context, 2131034174))
		} else {
			binding.itemLayout.setBackgroundResource(2131165287)
			binding.svipItemSubtitle.setBackgroundResource(2131165284)
			binding.svipItemSubtitle.setTextColor(ContextCompat.getColor(context, 2131034117))
		}
		binding.itemLayout.setOnClickListener(s(this, binding, item, position))
	}

	fun setSelectItem(selectPosition: Int) {
		// Positions at or past itemCount and the position already selected are ignored, so
		// selecting the same plan again does not clear it. Example: with 1 selected,
		// setSelectItem(3) clears flag 1, sets flag 3, refreshes rows 1 and 3 and stores 3.
		if (selectPosition < itemCount && selectPosition != mSelectedPosition) {
			if (mSelectedPosition >= 0) {
				mSelectedStatus[mSelectedPosition] = false
				notifyItemChanged(mSelectedPosition)
			}
			mSelectedStatus[selectPosition] = true
			notifyItemChanged(selectPosition)
			mSelectedPosition = selectPosition
		}
	}
}

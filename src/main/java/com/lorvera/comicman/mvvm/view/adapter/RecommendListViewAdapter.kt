/*
 * Binds BannerInfo entries into comic list rows with a cover, title, description, category tags
 * and a click listener per row. When items are appended, the last mHeaders rows of the old list
 * are rebound as well, so rows near the old end are redrawn along with the new ones.
 */
package com.lorvera.comicman.mvvm.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding

import com.bytedance.sdk.commonsdk.biz.proguard.comicview.t
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.lorvera.comicman.mvvm.model.bean.BannerInfo
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class RecommendListViewAdapter(context: Context) : 
	BaseRecyclerViewAdapter<ItemComicList1Binding, BannerInfo>(context) {
	var mHeaders = 0

	override fun appendItems(items: List<BannerInfo>) {
		// The count is read before super.appendItems grows the list, so the refreshed range ends
		// at the last old row.
		val count = itemCount
		super.appendItems(items)
		//追加数据后刷新原列表末尾的条目
		if (mHeaders > 0) {
			// With 10 old items and mHeaders 2 this refreshes positions 8 and 9.
			notifyItemRangeChanged(count - mHeaders, mHeaders)
		}
	}

	override fun inflateBinding(layoutInflater: LayoutInflater, viewGroup: ViewGroup, isAttach: Boolean): ItemComicList1Binding {
		val view = layoutInflater.inflate(2131427566, viewGroup, false)
		if (isAttach) {
			viewGroup.addView(view)
		}
		return ItemComicList1Binding.bind(view)
	}

	override fun createBinding(view: View): ItemComicList1Binding {
		return ItemComicList1Binding.bind(view)
	}

	override fun bindItem(binding: ItemComicList1Binding, data: BannerInfo, position: Int) {
		binding as ItemComicList1Binding
		val item = data as BannerInfo
		//图片
		val coverView = binding.iv
		val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(coverView.context)
		val requestBuilder = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(coverView.context)
		requestBuilder.c_3 = item.thumb
		requestBuilder.d(coverView)
		requestBuilder.c(2131493275)
		requestBuilder.b(2131493275)
		imageLoader.a(requestBuilder.a())

		//标题
		binding.tvTitle.text = item.title
		//描述
		binding.tvDesc.text = item.desc
		//分类
		item.categories?.apply {
			// Every category string becomes one tag entry with the same colour and resource id,
			// and the list replaces the tags; when categories is null the tag view keeps whatever
			// tags it had.
			val listTag = arrayListOf<com.bytedance.sdk.commonsdk.biz.proguard.l7.a>()
			for (i in 0 until size) {
				val tagItem = com.bytedance.sdk.commonsdk.biz.proguard.l7.a(this[i])
				tagItem.b = ContextCompat.getColor(context, 2131034251)
				tagItem.c = 2131165332
				listTag.add(tagItem)
			}
			binding.tagView.tags = listTag
		}
		binding.itemLayout.setOnClickListener(t(this, binding, item, position))
	}
}

/*
 * Binds each DownloadComicBean to a download-list row, showing its title and attaching a click
 * listener built from that item. inflateBinding adds the helper-returned view to the parent only
 * when attachToRoot is true, while createBinding binds an existing view.
 */
package com.lorvera.comicman.mvvm.view.adapter.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lorvera.comicman.databinding.ItemDownloadListBinding
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class ActivityDownloadListViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemDownloadListBinding, DownloadComicBean>(context) {
    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemDownloadListBinding {
        val view = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.e0(inflater, "inflater", parent, "parent", 2131427571, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemDownloadListBinding.bind(view)
    }

    override fun createBinding(view: View): ItemDownloadListBinding {
        return ItemDownloadListBinding.bind(view)
    }

    override fun bindItem(binding: ItemDownloadListBinding, item: DownloadComicBean, position: Int) {
        binding.apply {
            tvName.text = item.title
            // The listener is rebuilt on every bind, so a recycled row always carries the item it
            // currently shows.
            layoutItem.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.l6.a(item))
        }
    }
}

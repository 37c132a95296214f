/*
 * Lists the comics in the download queue, each row showing cover, title and how many chapters have
 * status 5, with a check mark shown only in edit mode. editMode and checkStates are read here and
 * can be changed from outside. setItems rebuilds checkStates with one false per item, and bindItem
 * reads checkStates[position], so setItems must run before binding.
 */
package com.lorvera.comicman.mvvm.view.adapter.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.sdk.commonsdk.biz.proguard.a8.l
import com.lorvera.comicman.databinding.ItemFragmentDownloadBinding
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class FragmentDownloadViewAdapter(context: Context) : BaseRecyclerViewAdapter<ItemFragmentDownloadBinding, ComicDownloadQueueBean>(context) {

    override fun setItems(items: List<ComicDownloadQueueBean>) {
        super.setItems(items)
        checkStates.clear()
        items.forEach {
            checkStates.add(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemFragmentDownloadBinding {
        val view = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.e0(inflater, "inflater", parent, "parent", 2131427574, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemFragmentDownloadBinding.bind(view)
    }

    override fun createBinding(view: View): ItemFragmentDownloadBinding {
        return ItemFragmentDownloadBinding.bind(view)
    }

    override fun bindItem(binding: ItemFragmentDownloadBinding, item: ComicDownloadQueueBean, position: Int) {
        binding.apply {
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(iv, "context")
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(iv.context)
            request.c_3 = item.thumb
            request.d(iv)
            request.c(2131493275)
            request.b(2131493275)
            imageLoader.a(request.a())
            tvName.text = item.comicTitle

            // Number of chapters whose download is complete
            val completedCount = l()
            // The count lives in a separate object that is also handed to the click listener
            // below, so the listener sees the value computed here. For example, three chapters
            // with statuses 5, 2, 5 give 2, shown as "已完成：2话".
            completedCount.a = 0
            item.downloadComics.forEach {
                if (it.status == 5) {
                    completedCount.a++
                }
            }

            tvDownloadCount.text = "已完成：${completedCount.a}话"


            // Edit mode swaps llReadContinue for ivCheck. editMode is only read at bind time, so
            // rows must be rebound after it changes for the swap to appear.
            if (editMode) {
                ivCheck.visibility = View.VISIBLE
                llReadContinue.visibility = View.GONE
            } else {
                ivCheck.visibility = View.GONE
                llReadContinue.visibility = View.VISIBLE
            }

            if (checkStates[position]) {
                ivCheck.setImageResource(2131492999)
            } else {
                ivCheck.setImageResource(2131493204)
            }


            layoutItem.setOnClickListener(
                com.bytedance.sdk.commonsdk.biz.proguard.l6.c(
                    this@FragmentDownloadViewAdapter, item, completedCount, position, this
                )
            )
        }
    }

    var editMode: Boolean = false

    val checkStates = mutableListOf<Boolean>()
}

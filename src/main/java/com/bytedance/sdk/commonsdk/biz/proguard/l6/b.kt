package com.bytedance.sdk.commonsdk.biz.proguard.l6

import android.view.View
import com.lorvera.comicman.databinding.ItemDownloadComicListBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.view.adapter.download.DownloadComicListViewAdapter

/** A tap on a chapter's download icon: flips the chapter's check and tells the list's listener. */
class b(
    private val adapter: DownloadComicListViewAdapter,
    private val binding: ItemDownloadComicListBinding,
    private val item: ChapterList,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.checkStates[position] = !adapter.checkStates[position]
        adapter.notifyItemChanged(position)
        adapter.onItemClickListener?.onItemClick(v, binding, item, position)
    }
}

/*
 * A row click listener for the download page that branches on the adapter's editMode flag. The
 * state it edits is the adapter's checkStates, indexed by the row position captured when this
 * listener was built.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.l6

import android.os.Bundle
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.counter.PageCounter
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.databinding.ItemFragmentDownloadBinding
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.view.activity.DownloadListActivity
import com.lorvera.comicman.mvvm.view.adapter.download.FragmentDownloadViewAdapter

/**
 * A tap on a downloaded comic: in edit mode it flips the row's check and tells the page;
 * otherwise it opens the comic's downloaded chapters (COMIC_ID, COMIC_COMPLETE_COUNT).
 */
class c(
    private val adapter: FragmentDownloadViewAdapter,
    private val item: ComicDownloadQueueBean,
    private val completedCount: PageCounter,
    private val position: Int,
    private val binding: ItemFragmentDownloadBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (adapter.editMode) {
            // Flip first, then notifyItemChanged, so the row rebinds with the new check, and only
            // then tell the page's listener; e.g. the unchecked row at position 2 is already
            // checked when the listener runs.
            adapter.checkStates[position] = !adapter.checkStates[position]
            adapter.notifyItemChanged(position)
            adapter.onItemClickListener?.onItemClick(v, binding, item, position)
        } else {
            val bundle = Bundle()
            bundle.putString("COMIC_ID", item.workId)
            // The counter's a value travels as text, so a count of 5 arrives as "5" under
            // COMIC_COMPLETE_COUNT.
            bundle.putString("COMIC_COMPLETE_COUNT", completedCount.a.toString())
            ActivityStack.startActivity(DownloadListActivity::class.java, bundle)
        }
    }
}

/*
 * Turns a list of tag strings into white-text labels on a shared background drawable and hands
 * them to the row's tag view, recording that view's width in the adapter the first time the width
 * is known.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import androidx.core.content.ContextCompat
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemComicList1Binding
import com.bytedance.sdk.commonsdk.biz.proguard.tag.TagItem
import com.lorvera.comicman.mvvm.view.adapter.ComicList1ViewAdapter
import java.util.ArrayList

class ComicTagUpdater(
    val tag: List<String?>,
    val adapter: ComicList1ViewAdapter,
    val binding: ItemComicList1Binding
) : Runnable {
    override fun run() {
        // pageSize is only filled while still 0, so the first measured width is kept for later
        // rows; if the tag view has no width yet, 0 is stored and the check repeats on the next
        // run.
        if (adapter.pageSize == 0) {
            adapter.pageSize = binding.tag.width
        }
        val tagLabels: MutableList<TagItem> = ArrayList()
        for (i in tag.indices) {
            // One label per entry, in list order, with null entries passed through as they are.
            val tagLabel = TagItem(tag[i])
            tagLabel.textColor = ContextCompat.getColor(adapter.context, R.color.white)
            tagLabel.backgroundResId = R.drawable.solid_red_line_blue_13
            tagLabels.add(tagLabel)
        }
        binding.tag.setTags(tagLabels)
    }

}

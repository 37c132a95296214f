/*
 * Binds the home screen's reading-history row: bindData shows the container only when the history
 * list has items, then fills a new HomeHistoryChildAdapter with at most ten entries plus one
 * trailing marker flagged isLast. Taps on child items reach HistoryItemClickListener, which posts
 * an event for the marker or opens the reader for a real entry. bindData returns early, leaving
 * the views as they were, when the data list or the context is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.view.View
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.ItemHomeHistoryBinding
import com.lorvera.comicman.databinding.ItemHomeHistoryChildBinding
import com.lorvera.comicman.mvvm.model.bean.HomeComicHistory
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.adapter.HomeHistoryChildAdapter
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class HomeHistoryHolder(list: List<HomeComicHistory?>?) : BaseBindingHolder<ViewBinding, Any>(list) {

    // Layout resource inflated for ItemHomeHistoryBinding
    override val layoutId: Int
        get() = 2131427577

    override fun bind(view: View): ViewBinding {
        return ItemHomeHistoryBinding.bind(view)
    }

    /**
     * Handles child taps: the marker posts EventMessage 139 on the default EventBus, an entry
     * whose id is null or empty is ignored, and any other entry opens ComicReadActivity with
     * comicId and chapterId as string extras.
     */
    class HistoryItemClickListener : BaseRecyclerViewAdapter.OnItemClickListener<ItemHomeHistoryChildBinding, HomeComicHistory> {
        override fun onItemClick(view: View?, viewBinding: ItemHomeHistoryChildBinding, data: HomeComicHistory, position: Int) {
            val binding = viewBinding as ItemHomeHistoryChildBinding
            val bean = data as HomeComicHistory
            if (bean.isLast) {
                EventBus.getDefault().post(EventMessage(139, ""))
                return
            }
            if (bean.id.isNullOrEmpty()) {
                return
            }
            val bundle = MiscUtils.createBundle(
                "comicId",
                bean.id.toString(),
                "chapterId",
                bean.chapterId.toString()
            )
            ActivityStack.startActivity(ComicReadActivity::class.java, bundle)
        }
    }

    override fun bindData() {
        MiscUtils.builderOf("********data = ")
            .append((data as List<*>?)?.size)
            .append("  isContextInitialized() = ")
            .append(context != null)
            .toString()
        val list = data as List<HomeComicHistory>? ?: return
        if (context == null) {
            return
        }
        // Visibility follows the untrimmed list, and an empty list hides the container but still
        // gets an adapter holding only the marker.
        binding<ItemHomeHistoryBinding>().cl.isVisible = !(data as Collection<*>?).isNullOrEmpty()
        val adapter = HomeHistoryChildAdapter(context)
        binding<ItemHomeHistoryBinding>().rv.adapter = adapter
        adapter.onItemClickListener = HistoryItemClickListener()
        var newList: List<HomeComicHistory>? = list

        // subList keeps the first ten, so with 15 entries the row gets entries 0 to 9 plus the
        // marker, 11 items in all.
        if (list.size > 10) {
            newList = list.subList(0, 10)
        }

        // Trailing entry that marks the end of the history row
        val comicHistory = HomeComicHistory()
        comicHistory.isLast = true
        binding<ItemHomeHistoryBinding>().tvTitle.text = "历史记录"
        newList?.toMutableList()?.let {
            it.add(comicHistory)
            adapter.setItems(it)
        }
    }
}

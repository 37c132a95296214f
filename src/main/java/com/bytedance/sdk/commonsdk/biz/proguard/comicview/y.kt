package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.sdk.commonsdk.biz.proguard.b6.a
import com.lorvera.comicman.databinding.ItemShelfHistoryBinding
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.view.adapter.ShelfHistoryViewAdapter
import org.greenrobot.eventbus.EventBus

/**
 * A history row's tap: in edit mode it toggles the row's check; otherwise it opens the book at the
 * chapter last read (the open-book event MainActivity turns into the reader). The adapter's
 * listener is told in both cases.
 */
class y(
    val adapter: ShelfHistoryViewAdapter,
    val history: DtoComicHistory,
    val position: Int,
    val binding: ItemShelfHistoryBinding
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (!adapter.editMode) {
            val bundle = Bundle()
            bundle.putString("comicId", history.id?.toString())
            bundle.putString("chapterId", history.chapterId)
            bundle.putBoolean("fade", true)
            val location = IntArray(2)
            binding.iv.getLocationOnScreen(location)
            EventBus.getDefault().post(a(binding.iv.drawable?.toBitmap(), location[0], location[1], bundle))
        } else {
            adapter.checkedStates[position] = !adapter.checkedStates[position]
            adapter.notifyItemChanged(position)
        }
        adapter.onItemClickListener?.onItemClick(v, binding, history, position)
    }
}

/*
 * Handles a tap on a shelf cover in one of two modes, chosen by adapter.editMode. Outside edit
 * mode it gathers the comic id, the last read chapter from the local history table, a fade flag,
 * and the cover's screen position and bitmap, then posts them together as one event on EventBus.
 * In edit mode it flips the item's checked state and redraws that row. In both modes the adapter's
 * onItemClickListener is notified afterwards.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.b6.a as ImageTransitionEvent
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.databinding.ItemShelfCollectionBinding
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.view.adapter.ShelfCollectionViewAdapter

//ShelfCollectionClickListener.kt
class ShelfCollectionClickListener(
    val adapter:ShelfCollectionViewAdapter,
    val comic:Comic ,
    val binding:ItemShelfCollectionBinding,
    val position:Int):View.OnClickListener{
    override fun onClick(v: View?) {
        if (!adapter.editMode) {
            val bundle = Bundle()
            bundle.putString("comicId", comic.id)
            val id = comic.id
            // 查询该漫画的阅读记录（当前用户或无用户）
            val comicHistory = try {
                // A null session throws at !!. That exception, and any other raised by the query,
                // is caught, which leaves the history null and the bundle without a chapterId.
                val queryBuilder = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
                val uid = DtoComicHistoryDao.Properties.Uid
                queryBuilder.where(
                    DtoComicHistoryDao.Properties.Id.eq(id),
                    queryBuilder.or(uid.eq(AppStore.currentBookId), uid.eq(""))
                )
                queryBuilder.build().unique() as DtoComicHistory?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (comicHistory != null) {
                bundle.putString("chapterId", comicHistory.chapterId)
            }
            //记录进入详情的章节
            bundle.putBoolean("fade", true)
            // 用于记录view在屏幕上的位置
            val location = IntArray(2)
            // 将位置记录在location中
            binding.iv.getLocationOnScreen(location)
            Log.d("getLocationOnScreen", " x = ${location[0]} y = ${location[1]}")
            // The coordinates come from getLocationOnScreen, so they are absolute screen positions
            // rather than offsets inside the list.
            val imageAnim = ImageTransitionEvent(
                binding.iv.drawable.toBitmap(),
                location[0],
                location[1],
                bundle
            )
            EventBus.getDefault().post(imageAnim)

        } else {
            // Toggles the stored flag and redraws only this row.
            adapter.checkedStates[position] = !adapter.checkedStates[position]
            adapter.notifyItemChanged(position)
        }
        adapter.onItemClickListener?.onItemClick(v, binding, comic, position)

    }

}

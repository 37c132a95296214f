/*
 * Handles a tap on a chapter row in the download list. A status-1 chapter opens the download
 * dialog if none exists yet. Otherwise, past a rapid-click guard, the activity stores the tapped
 * chapter and view, then loads the comic's download queue by work_id. The result decides whether
 * download status is reset to 0, with a toast when the comic is queued but this chapter is not.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.lorvera.comicman.databinding.ItemDownloadComicListBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/**
 * 下载章节列表点击事件
 */
class ChapterDownloadBinder(
    private val activity: ComicDetailsActivity
) : BaseRecyclerViewAdapter.OnItemClickListener<ItemDownloadComicListBinding, ChapterList> {

    override fun onItemClick(
        view: View?,
        binding: ItemDownloadComicListBinding,
        data: ChapterList,
        position: Int
    ) {

        // Only the first tap on a status-1 chapter builds the dialog; once downloadDialog is set,
        // later taps fall through to the queue lookup.
        if (data.status == 1 && activity.downloadDialog == null) {
            ComicDetailsActivity.initDownloadDialog(activity)
            return
        }
        if (DateUtils.isNotRapidClick()) {

            if (data.work_id.isNullOrBlank()) {
                return
            }
            activity.chapterList = data
            // The cast requires the clicked view to be an ImageView.
            activity.clickedImageView = view as ImageView

            //查询当前漫画的下载队列，查询失败时视为不存在
            val queueDao = DatabaseHolder.session?.comicDownloadQueueBeanDao
            val workId = data.work_id!!
            // A null session makes queueDao!! throw inside the try, so it is caught like any load
            // failure and the comic is treated as not queued.
            val queueBean = try {
                queueDao!!.load(workId) as ComicDownloadQueueBean?
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            queueBean.let {
                activity.downloadQueueBean = it
                //不存在于下载队列中
                if (it == null) {
                    activity.downloadStatus = 0
                    activity.detailsViewModel.updateDownloadStatus(0)
                    return
                }
                //找章节是否相同
                var isEqual: DownloadComicBean? = null
                // return@forEach only ends the current lambda call, so scanning continues and,
                // with duplicate chapter_id entries, the last match is kept.
                it.downloadComics.forEach { comicBean ->
                    if (comicBean.chapter_id == data.chapter_id) {
                        isEqual = comicBean
                        return@forEach
                    }
                }

                // Comic queued but this chapter absent: show the toast and reset status to 0; when
                // a match exists nothing further changes here.
                if (isEqual == null) {
                    //没有下载过
                    val text = "漫画正在下载，请等待~"
                    if (text.isNotBlank()) {
                        val currentActivity: FragmentActivity? = ActivityStack.currentActivity()
                        if (currentActivity != null && text != "") {
                            // A single Toast is built once from the application context and then
                            // reused, with its text and duration reset on every show.
                            if (ToastHolder.toast == null) {
                                ToastHolder.toast = Toast.makeText(currentActivity.applicationContext, text, Toast.LENGTH_SHORT)
                            }
                            ToastHolder.toast?.duration = Toast.LENGTH_SHORT
                            ToastHolder.toast?.setText(text)
                            ToastHolder.toast?.show()
                        }
                    }
                    activity.downloadStatus = 0
                    activity.detailsViewModel.updateDownloadStatus(0)
                    return
                }
            }

        }
    }
}

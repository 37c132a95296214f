/*
 * Handles pull gestures at the ends of the reader: pulling past the bottom loads the next chapter
 * and pulling past the top loads the previous one, each only after
 * ComicReadActivity.checkChapterAccess passes with direction 1 or -1. When there is no
 * neighbouring chapter, the user gets an info toast, or, on load-more for an unbought chapter of a
 * non-VIP user, the unlock dialog.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.melvitix.tools.widget.nestedscrolling.SpringLayout

class ChapterSwipeListener(val activity: ComicReadActivity) : SpringLayout.OnRefreshLoadMoreListener {
    override fun onLoadMore() {
        val chapterPageLimit = ComicReadActivity.CHAPTER_PAGE_LIMIT
        val nextChapter = activity.getDataHelper().getNextChapter()
        // Loading needs both work_id and chapter_id; if either is null the gesture does nothing.
        if (nextChapter != null) {
            if (ComicReadActivity.checkChapterAccess(activity, nextChapter, 1)) {
                val workId = nextChapter.work_id
                if (workId != null) {
                    val chapterId = nextChapter.chapter_id
                    if (chapterId != null) {
                        ComicReadActivity.getReadViewModel(activity)
                                .loadNextChapter(workId, chapterId)
                    }
                }
            }
        } else {
            val dataHelper = activity.getDataHelper()
            val adapter = dataHelper.adapter
            val selectedPosition = adapter.selectedPosition
            var chapterList: ChapterList? = null
            // Position 0 and positions past the chapter list count as no chapter, which leads to
            // the toast; dataHelper.chapters must be non-null once the position is above 0.
            if (selectedPosition > 0) {
                val allChapters = dataHelper.chapters
                if (selectedPosition < allChapters!!.size) {
                    chapterList = dataHelper.adapter.items[selectedPosition] as ChapterList?
                }
            }
            // The unlock dialog is shown only to a non-VIP user on a known chapter whose is_buy is
            // 0; every other case shows the toast.
            if (VipUtils.isAnyVip() || chapterList == null || chapterList.is_buy != 0) {
                val baseActivity = activity.getActivity()
                // The resource text goes through StringCodec.decodeWithSalt with salt "lf" before
                // display; a null string falls back to an empty toast.
                var str: String? = activity.getString(2131690363)
                if (str != null) {
                    str = StringCodec.decodeWithSalt(str, "lf")
                } else {
                    str = ""
                }
                ToastHelper.showInfoToast(baseActivity, str)
            } else {
                activity.showUnlockDialog(chapterList, 0)
            }
        }
    }

    override fun onRefresh() {
        val chapterPageLimit = ComicReadActivity.CHAPTER_PAGE_LIMIT
        val previousChapter = activity.getDataHelper().getPreviousChapter()
        if (previousChapter != null) {
            if (ComicReadActivity.checkChapterAccess(activity, previousChapter, -1)) {
                val workId = previousChapter.work_id
                if (workId != null) {
                    val chapterId = previousChapter.chapter_id
                    if (chapterId != null) {
                        ComicReadActivity.getReadViewModel(activity)
                                .loadPreviousChapter(workId, chapterId)
                    }
                }
            }
        } else {
            val baseActivity = activity.getActivity()
            var str: String? = activity.getString(2131690364)
            if (str != null) {
                str = StringCodec.decodeWithSalt(str, "lf")
            } else {
                str = ""
            }
            ToastHelper.showInfoToast(baseActivity, str)
        }
    }
}

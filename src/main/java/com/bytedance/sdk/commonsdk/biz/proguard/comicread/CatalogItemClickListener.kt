/*
 * Handles a tap on a catalog chapter. Chapters with status 1 are opened only for a logged-in user.
 * Otherwise the reader jumps to the tapped position and the catalog bottom sheet is closed.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.View
import androidx.viewbinding.ViewBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class CatalogItemClickListener(private val activity: ComicDetailsActivity) :
    BaseRecyclerViewAdapter.OnItemClickListener<ViewBinding, ChapterList> {
    override fun onItemClick(
        view: View?,
        binding: ViewBinding,
        data: ChapterList,
        position: Int
    ) {
        // For a status 1 chapter with no userInfo, the login prompt is shown and the method
        // returns before jumping or closing the sheet.
        if (data.status == 1) {
            if (activity.userInfo == null) {
                ComicDetailsActivity.requireLogin(activity)
                return
            }
        }
        activity.jumpToPage(position)
        // bottomSheet is expected to be set whenever catalogView exists.
        activity.catalogView?.run {
            if (bottomSheet!!.isShowing) {
                bottomSheet!!.dismiss()
            }
        }
    }
}

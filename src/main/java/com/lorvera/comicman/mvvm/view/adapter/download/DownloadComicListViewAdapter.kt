/*
 * Shows a comic's chapters for download selection. Each row gets a cover, a new badge, a lock icon
 * decided by status, purchase and the user's vip level, a title colour and a download icon. The
 * download icon reflects the chapter's entry in the stored download queue, which is found by
 * loading the comic's queue record by work_id from the database session and matching chapter_id.
 * checkStates holds one flag per item and is rebuilt by setItems, so bindItem can index it by
 * position only after setItems has run.
 */
package com.lorvera.comicman.mvvm.view.adapter.download

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.lorvera.comicman.databinding.ItemDownloadComicListBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.melvitix.tools.base.BaseRecyclerViewAdapter

class DownloadComicListViewAdapter(context: Context) :
    BaseRecyclerViewAdapter<ItemDownloadComicListBinding, ChapterList>(context) {
    var selectedPosition = -1
    val checkStates = mutableListOf<Boolean>()


    /**
     * Every call resets all check flags to false and sizes the list to match items, e.g. 12
     * chapters give 12 false entries; without this, checkStates[position] in bindItem could go out
     * of range.
     */
    override fun setItems(items: List<ChapterList>) {
        super.setItems(items)
        checkStates.clear()
        items.forEach { _ ->
            checkStates.add(false)
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemDownloadComicListBinding {
        val view = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.e0(inflater, "inflater", parent, "parent", 2131427570, parent, false)
        if (attachToRoot) {
            parent.addView(view)
        }
        return ItemDownloadComicListBinding.bind(view)
    }

    override fun createBinding(view: View): ItemDownloadComicListBinding {
        return ItemDownloadComicListBinding.bind(view)
    }

    override fun bindItem(binding: ItemDownloadComicListBinding, item: ChapterList, position: Int) {
        binding.apply {
            val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.a3.a.o0(ivCover, "context")
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(ivCover.context)
            request.c_3 = item.thumb
            com.bytedance.sdk.commonsdk.biz.proguard.a3.a.V(request, ivCover, imageLoader)

            if (item.is_new == 0) {
                ivNew.visibility = View.GONE
            } else {
                ivNew.visibility = View.VISIBLE
            }

            // This first pass is overridden below: when is_buy is 1, or the user's isvip is above
            // 1, the lock ends up hidden anyway.
            if (item.status == 1 && AppStore.userInfo != null) {
                ivLock.visibility = View.VISIBLE
            } else {
                ivLock.visibility = View.GONE
            }


            // When neither applies, only the lock image is set, and visibility stays whatever the
            // status check chose.
            if (item.is_buy == 1) {
                ivLock.visibility = View.GONE
            } else {
                if (AppStore.userInfo != null) {
                    if (AppStore.userInfo!!.isvip > 1) {
                        ivLock.visibility = View.GONE
                    } else {
                        ivLock.setImageResource(2131493096)
                    }
                } else {
                    ivLock.setImageResource(2131493096)
                }
            }

            tvCatalogName.text = item.title

            // A checked row takes the first colour. Otherwise, a read chapter that is open through
            // vip, purchase, or a logged-in user with status 0 gets the second colour, and every
            // other case gets the third. If the app context reference is gone, the colour falls
            // back to 0.
            if (checkStates[position]) {
                tvCatalogName.setTextColor(
                    ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, 2131034163) } ?: 0
                )
            } else {
                if (item.is_read == 1) {
                    if ((AppStore.userInfo != null && AppStore.userInfo!!.isvip > 1) || item.is_buy == 1 || (AppStore.userInfo != null && item.status == 0)) {
                        tvCatalogName.setTextColor(
                            ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, 2131034797) } ?: 0
                        )
                    } else {
                        tvCatalogName.setTextColor(ContextCompat.getColor(this@DownloadComicListViewAdapter.context, 2131034794))
                    }

                } else {

                    tvCatalogName.setTextColor(
                        ContextCompat.getColor(
                            this@DownloadComicListViewAdapter.context, 2131034794
                        )
                    )
                }
            }


            ivDownload.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.l6.b(this@DownloadComicListViewAdapter, this, item, position))
            //如果缓存队列中有改章节，需要设置对应的缓存状态
            if (!item.work_id.isNullOrBlank()) {
                // A null DAO or a failing load throws inside the try and counts as no queue entry.
                // A blank work_id skips this block and shows the not-queued icon instead.
                val comicDownloadQueueBeanDao = DatabaseHolder.session?.comicDownloadQueueBeanDao
                val workId = item.work_id!!
                val comicDownloadQueueBean: ComicDownloadQueueBean? = try {
                    comicDownloadQueueBeanDao!!.load(workId)
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (comicDownloadQueueBean == null) {
                    ivDownload.setImageResource(2131492937)
                } else {
                    // If a chapter appears more than once, the last matching entry in
                    // downloadComics decides the icon.
                    val downloadComic: DownloadComicBean? = comicDownloadQueueBean.downloadComics.lastOrNull { downloadComicBean -> downloadComicBean.chapter_id == item.chapter_id }
                    downloadComic?.apply {
                        // Only statuses 1 to 5 set an icon; any other status leaves the image the
                        // recycled view already had. A missing entry falls through to the
                        // not-queued icon in run.
                        when (status) {
                            1 -> ivDownload.setImageResource(2131492940)
                            2 -> ivDownload.setImageResource(2131492938)
                            3 -> ivDownload.setImageResource(2131492939)
                            4 -> ivDownload.setImageResource(2131492941)
                            5 -> ivDownload.setImageResource(2131492936)
                        }
                    } ?: kotlin.run {
                        ivDownload.setImageResource(2131492937)
                    }
                }
            } else {
                ivDownload.setImageResource(2131492937)
            }
        }
    }
}

package com.lorvera.comicman.mvvm.view.activity

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.RecordHistoryJob
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CatalogListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ChapterReadCallback
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ComicViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.DownloadListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FeedbackListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayCallback
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayDialogListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RefreshPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RefreshView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ShareListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.TaskViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ToastListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ViewCallback
import com.bytedance.sdk.commonsdk.biz.proguard.coroutine.CoroutineUtils
import com.bytedance.sdk.commonsdk.biz.proguard.dispatcher.CoroutineDispatchers
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.util.DataUtils
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.view.adapter.ComicImageViewAdapter
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean

class ComicReadActivity : BaseActivity<ComicDetailsViewModel, ActivityComicReadBinding>(),
    ChapterReadCallback, CatalogListener, PayCallback, PayDialogListener, AutoBuyListener,
    RefreshView, FeedbackListener,
    ToastListener, AdvertisementListener, DownloadListener, ShareListener, ViewCallback,
    CouponErrorView {

    private var chapterId: String? = null
    private var currentPosition = 0
    private var isBookmarked = false
    private var currentContent: ChapterDetails.Content? = null
    private var commentText: String? = null

    private var isMenuVisible = false
    private var brightnessMode = 0
    private lateinit var readViewModel: ReadViewModel
    private lateinit var comicViewModel: ComicViewModel

    //付费
    private lateinit var taskViewModel: TaskViewModel
    lateinit var payViewModel: PayViewModel
    lateinit var payDialog: CashierDeskDialog
    private var isLoading = false
    private lateinit var userRefreshViewModel: RefreshPresenter
    private var autoBuyEnabled = false
    private var isPaused = false

    private var imageAdapter: ComicImageViewAdapter? = null
    private var chapterKey: String? = null

    private var chapterPositions: MutableMap<String, Int> = mutableMapOf()

    override fun handleFinishTaskResult(bean: Bean<FinishTaskBean>) {
        if (bean.code == 200) {
            if (bean.data?.taskId == "1") {
                val eventMessage: EventMessage<String?> =
                    EventMessage<String?>(122, null)
                EventBus.getDefault().post(eventMessage)
            }
            if (isBookmarked) {
                taskViewModel.finishTask("22", "0")
            }
        }
    }

    override fun handleUserRefreshResult(bean: Bean<Any>) {
        userRefreshViewModel.refresh()
    }

    override fun handleUnlockTimesResult(bean: Bean<Int>) {
        DataUtils.log(bean)
        if (bean.code == 200) {
            // A successful response with no data stores 0, so an old count is not kept. A non-200
            // response leaves the stored value as it is.
            if (bean.data != null) {
                val unLockTimesSharedPreferences: SharedPreferences =
                    activity.getSharedPreferences("unLockTimes", AppCompatActivity.MODE_PRIVATE)
                val unLockTimesEditor: SharedPreferences.Editor =
                    unLockTimesSharedPreferences.edit()
                unLockTimesEditor.putInt("unLockTimes", bean.data!!)
                unLockTimesEditor.apply()
            } else {
                val unLockTimesSharedPreferences: SharedPreferences =
                    activity.getSharedPreferences("unLockTimes", AppCompatActivity.MODE_PRIVATE)
                val unLockTimesEditor: SharedPreferences.Editor =
                    unLockTimesSharedPreferences.edit()
                unLockTimesEditor.putInt("unLockTimes", 0)
                unLockTimesEditor.apply()
            }

        }
    }

    override fun handleVipListResult(bean: Bean<VipListBean?>) {

    }


    /**
     * 请求获取章节详情
     */
    override fun handleChapterDetailsResult(bean: Bean<ChapterDetails?>) {
        if (bean.code == 200 && bean.data != null) {
            buildContentList(bean.data!!)?.let { chapters ->
                // 更新所有现有章节的位置（增加新章节的数量）
                if (chapterPositions[bean.data!!.chapter_id] == null) {
                    // The map holds each chapter's first adapter index, and a new chapter goes in
                    // at index 0. Every stored start therefore moves by the inserted size. For
                    // example, if chapter A starts at 0 and 4 items are inserted, A moves to 4 and
                    // the new chapter takes 0.
                    chapterPositions.forEach { (key, value) ->
                        chapterPositions[key] = value + chapters.size
                    }
                    chapterPositions[bean.data!!.chapter_id!!] = 0
                    imageAdapter?.run {
                        items.addAll(0, chapters)
                        notifyItemRangeInserted(0, chapters.size)
                        // All items are rebound after the insert, including the ones that were
                        // shifted down.
                        notifyItemRangeChanged(0, itemCount - 0)
                    }

                }
            }
        }
    }

    /**
     * 更新工具栏可见性
     */
    fun updateToolbarVisibility() {
        if (isMenuVisible) {
            binding.ivMore.setImageResource(2131492973)
            // Only alpha is animated, and the layout's visibility is left unchanged.
            binding.moreLayout.animate().alpha(1f).start()
        } else {
            binding.ivMore.setImageResource(2131492972)
            binding.moreLayout.animate().alpha(0f).start()
        }
    }

    /**
     * 更新夜间模式图标
     */
    fun updateNightModeIcon() {
        if (brightnessMode == 0) {
            binding.ivNightMode.setImageResource(2131492970)
        } else {
            binding.ivNightMode.setImageResource(2131492969)
        }
    }


    /**
     * The page objects are edited in place, and the same list is returned with the tail page
     * added. A null content list returns null, and an empty list comes back empty with no tail
     * page.
     */
    fun buildContentList(chapterDetails: ChapterDetails): List<ChapterDetails.Content>? {
        val contentList = chapterDetails.content ?: return null
        contentList.forEachIndexed { index, content ->
            content.id = chapterDetails.chapter_id
            content.title = chapterDetails.title
            content.position = index
            // count is set before the tail is appended, so it stays the real page count. For
            // example, 5 pages get positions 0–4 and count 5, while the list grows to 6.
            content.count = contentList.size
        }
        if (contentList.isNotEmpty()) {
            // 复制最后一页作为章节结尾页
            val tailContent =
                DataUtils.copy(
                    contentList[contentList.size - 1],
                    ChapterDetails.Content::class.java
                )
            // type 1 marks the appended copy as the chapter's end page.
            tailContent?.type = 1
            if (tailContent != null) {
                contentList.add(tailContent)
            }
        }
        return contentList
    }

    fun selectChapterItem(position: Int, shouldPreload: Boolean) {
        val content = imageAdapter?.items?.get(position)
        currentContent = content
        if (null != content) {
            // The header, seek bar, catalog and history update only when the position changes.
            // Position 0 equals the initial currentPosition, so selecting it first skips this
            // block.
            if (position != currentPosition) {
                binding.topTvName.text = content.title
                // The position is 0-based and the text is 1-based. For example, position 2 of 5
                // shows "3/5", and the seek bar covers 0 to 4.
                val progressText = (content.position + 1).toString() + "/" + content.count
                binding.tvProgress.text = (progressText)
                binding.sbProgress.max = (content.count - 1)
                binding.sbProgress.progress = (content.position)
                content.id?.let { chapterId ->
                    val catalogView = getDataHelper()
                    catalogView.adapter.selectItem(catalogView.indexOfChapter(chapterId))
                }

                // History is written on the IO dispatcher inside lifecycleScope, so the job is
                // tied to this activity's lifecycle.
                CoroutineUtils.launch(
                    lifecycleScope,
                    CoroutineDispatchers.io,
                    0,
                    RecordHistoryJob(this, content, null),
                    2,
                    null
                )
                currentPosition = position
            }
            // Preloading happens only when the selection moves into a different chapter. The key
            // is updated even when shouldPreload is false, so a later call within the same chapter
            // does not preload.
            if (!chapterKey.equals(content.id)) {
                if (shouldPreload) {
                    preloadChapters()
                }
                chapterKey = content.id
            }
        }
    }

}

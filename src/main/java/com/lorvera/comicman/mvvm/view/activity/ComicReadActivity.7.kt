package com.lorvera.comicman.mvvm.view.activity

import android.view.View
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.ReadSettingsClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.BrightnessSeekListener2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChapterSwipeListener
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.PageTouchListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AdvertisementListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.AutoBuyListener
import com.bytedance.sdk.commonsdk.biz.proguard.contract.BuyChapterView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ChapterView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CollectView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CommentView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CommentViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.CouponErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FinishTaskViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.HistoryView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ReadViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RefreshView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.UserInfoView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.VideoUnlockView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.ViewCallback
import com.bytedance.sdk.commonsdk.biz.proguard.contract.VoucherReceiveContract
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.databinding.ItemViewCatalogBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.view.adapter.ComicImageViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import kotlinx.coroutines.launch

class ComicReadActivity : BaseActivity<ActivityComicReadBinding>(),
    ReadView, ChapterView, CommentView, CollectView, AutoBuyListener, RefreshView, UserInfoView, VideoUnlockView, AdvertisementListener, BuyChapterView, HistoryView, ViewCallback,
    CouponErrorView {
    var commentText: String? = null
    lateinit var readViewModel: ReadViewModel
    lateinit var commentViewModel: CommentViewModel
    lateinit var chapterNavigator: FinishTaskViewModel

    var comic: Comic? = null
    var chapterDetails: ChapterDetails? = null
    var chapterIndex = 0
    var chapterList: List<ChapterList>? = null
    var chapterId: String? = null
    var imageAdapter: ComicImageViewAdapter? = null
    var controlsVisible = false
    var layoutManager: LinearLayoutManager? = null
    var dialogFragment: FastDialogFragment<*>? = null

    var chapterListener: VoucherReceiveContract? = null
    var advertisement: AdvertisementContractImpl? = null

    // 阅读进度
    var comicHistory: DtoComicHistory? = null

    var chapterPositions = mutableMapOf<String, Int>()

    var userInfo: UserInfo? = null

    var currentChapter: ChapterList? = null
    var currentContent: ChapterDetails.Content? = null

    var voucherDetail: VoucherDetail? = null

    var isLoading: Boolean = false
    var brightnessMode: Int = 0
    var pageIndex2: Int = 0

    fun setupReader() {
        val comicId = comic?.id
        try {
            val queryBuilder = DatabaseHolder.session!!
                .getDtoComicHistoryDao().queryBuilder()
            // Matches this comic's history row for the current uid or for an empty uid. In
            // greenDAO, unique() throws when more than one row matches, and the catch then falls
            // back to a fresh record.
            comicHistory = queryBuilder.where(
                DtoComicHistoryDao.Properties.Id.eq(comicId),
                queryBuilder.or(
                    DtoComicHistoryDao.Properties.Uid.eq(AppStore.currentBookId),
                    DtoComicHistoryDao.Properties.Uid.eq("")
                )
            ).build().unique()
        } catch (e: Exception) {
            e.printStackTrace()
            comicHistory = null
        }
        // From here on comicHistory is never null, even when the query failed.
        if (comicHistory == null) {
            comicHistory = DtoComicHistory()
        }

        dataHelper.setComic(comic)
        chapterList?.let {
            dataHelper.setChapters(it)
        }
        dataHelper.adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ItemViewCatalogBinding, ChapterList> {
            override fun onItemClick(view: View?, binding: ItemViewCatalogBinding, listItem: ChapterList, pos: Int) {
                // Chapters with status 1 need a signed-in user before they can be opened from the
                // catalog.
                if (listItem.status == 1 && userInfo == null) {
                    ShanYanUtils.openLoginAuth(getActivity())
                    return
                }
                openChapter(listItem, pos)
            }
        }

        // A missing chapterId or one not found in the catalog (negative index) falls back to the
        // first chapter.
        var position = chapterId?.let { chapterId ->
            dataHelper.indexOfChapter(chapterId)
        } ?: 0
        if (position < 0 ) {
            position = 0
        }
        dataHelper.adapter.selectItem(position)
        imageAdapter = ComicImageViewAdapter(getActivity())
        layoutManager = LinearLayoutManager(getActivity())
        binding.h.layoutManager = layoutManager
        binding.h.adapter = imageAdapter
        binding.h.setEnableScale(true)
        binding.h.setOnEventListener(PageTouchListener(this))
        binding.h.addOnScrollListener(ReadScrollListener(this))

        binding.z.setRefreshEnabled(true)
        binding.z.setLoadMoreEnabled(true)
        binding.z.setOnRefreshLoadMoreListener(ChapterSwipeListener(this))

        brightnessMode = getActivity().getSharedPreferences("brightnessMode", MODE_PRIVATE).getInt("brightnessMode", 0)
        updateNightModeIcon()
        binding.m.setOnClickListener(ReadSettingsClickListener(0, this))

        //屏幕亮度
        pageIndex2 = getActivity().getSharedPreferences("brightness", MODE_PRIVATE).getInt("brightness", 0)
        // The saved level is applied to the window only in mode 1. Otherwise the window keeps its
        // own brightness.
        if (brightnessMode == 1) {
            val window = getActivity().window
            val attributes = window.attributes
            // The stored level is on a 0–255 scale, and the window expects 0.0–1.0. For example,
            // 128 / 255 ≈ 0.50.
            attributes.screenBrightness = pageIndex2 / 255.0f
            window.attributes = attributes
        }
        // This matches the 0–255 scale of the stored "brightness" value.
        binding.x.max = 255
        binding.x.progress = pageIndex2
        binding.x.setOnSeekBarChangeListener(BrightnessSeekListener2(this))
        //黑夜模式
        isLoading = getActivity().getSharedPreferences("night", MODE_PRIVATE).getBoolean("night", false)
        updateToolbarVisibility()
        binding.n.setOnClickListener(ReadSettingsClickListener(1, this))

        chapterIndex = 0
        // This requires a non-null chapterList with an entry at position. An empty list throws
        // here, as does a chapter without work_id or chapter_id.
        currentChapter = chapterList!!.get(position)
        val workId = currentChapter?.work_id
        val currentChapterId = currentChapter?.chapter_id
        readViewModel.loadChapter(workId!!, currentChapterId!!)

        //最近阅读
        getActivity().getSharedPreferences("readStatus", MODE_PRIVATE).edit().run {
            putBoolean("readStatus", true)
            apply()
        }
    }

    /**
     * On failure the unsent text goes back into the field with the cursor at its end. commentText
     * must be non-null on this path.
     */
    override fun onSubmitResult(bean: Bean<Any>) {
        if (bean.code == 200) {
            ToastHelper.showInfoToast(getActivity(), getString(R.string.comment_hint0)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
        } else {
            binding.j.setText(commentText)
            binding.j.setSelection(commentText!!.length)
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    fun showControls() {
        // The guard keeps the show animation and the flag change to one run per hidden-to-visible
        // switch.
        if (!controlsVisible) {
            controlsVisible = true
            binding.A.animate().translationY(0f).alpha(1f).start()
            binding.b.animate().translationY(0f).alpha(1f).start()
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun onChapterDetailsLoaded(bean: Bean<ChapterDetails>) {
        if (bean.code == 200 && bean.data != null) {
            chapterDetails = bean.data
            var imageList: List<ChapterDetails.Content>? = buildContentList(bean.data!!)
            imageList?.let {
                // Only the chapter just loaded is recorded, starting at offset 0. preloadChapters
                // uses these keys to skip chapters that are already loaded.
                chapterPositions.clear()
                chapterPositions[bean.data?.chapter_id!!] = 0
                imageAdapter?.setItems(it)
                // The saved scroll position is reused only when the history belongs to this same
                // chapter.
                val position = if (comicHistory != null && comicHistory!!.chapterId.equals(bean.data?.chapter_id)) comicHistory?.chapterPosition!! else 0
                // An out-of-range saved position is ignored, and the selection then falls back to
                // item 0.
                if (position in 0..<it.size) {
                    layoutManager?.scrollToPosition(position)
                }
                selectChapterItem(if (position in 0..<it.size) position else 0,false)
            }
        } else if (bean.code == 301 && bean.data != null) {
            chapterDetails = bean.data
            var imageList: List<ChapterDetails.Content>? = buildContentList(bean.data!!)
            imageList?.let { it ->
                chapterPositions.clear()
                chapterPositions[bean.data!!.chapter_id!!] = 0
                imageAdapter?.setItems(it)
                layoutManager?.scrollToPosition(0)
                selectChapterItem(0,false)
                if (bean.data!!.vipComic == 0) {
                    if (userInfo == null) {
                        ShanYanUtils.openLoginAuth(getActivity())
                    } else {
                        lifecycleScope.launch {
                            chapterPayment(bean.data!!.chapter_id)
                        }
                    }
                }
            }
        }
        // This runs for every response, including failures and codes other than 200 and 301.
        finishLoading()
    }

    fun preloadChapters() {
        // Nothing is preloaded until a page's content has been set.
        currentContent?.let {
            dataHelper.getPreviousChapter()?.apply {
                if (isChapterReadable(this) && !chapterPositions.containsKey(chapter_id)) {
                    readViewModel.preloadPreviousChapter(work_id!!, chapter_id!!)
                }
            }
            dataHelper.getNextChapter()?.apply {
                if (isChapterReadable(this) && !chapterPositions.containsKey(chapter_id)) {
                    val workId = work_id
                    val nextChapterId = chapter_id
                    if (workId != null && nextChapterId != null) {
                        readViewModel.preloadNextChapter(workId, nextChapterId)
                    }
                }
            }
        }
    }

    /**
     * A null chapter or any status other than 1 counts as readable. Status 1 needs a user whose
     * isvip is above 1 or who has bought the chapter (is_buy not 0).
     */
    fun isChapterReadable(chapter: ChapterList?): Boolean {
        if (chapter?.status == 1) {
            if (userInfo == null) {
                return false
            }
            return userInfo!!.isvip > 1 || chapter.is_buy != 0
        }
        return true
    }
}

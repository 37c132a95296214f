package com.lorvera.comicman.mvvm.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChapterDownloadBinder
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import androidx.lifecycle.ViewModelProvider
import coil.load
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.CatalogItemClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.UnfavoriteBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.UnfavoriteDialogBinder
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r1
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.google.gson.reflect.TypeToken
import com.lorvera.comicman.databinding.ActivityComicDetailsBinding
import com.lorvera.comicman.databinding.ItemComicDetailsCatalogTailBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.adapter.ComicDetailsCatalogViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.download.DownloadComicListViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.view.utils.download.DownloadService
import com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ShelfFollowViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

/**
 * A comic's page, started with the extra `id`: title, cover, description, follow state and the
 * chapter catalog, from ComicDetailsViewModelImpl (comic/detail, v/comic/chapter_list); from here
 * the reader, the chapter downloads (my/download_handle) and the comment list open.
 */
class ComicDetailsActivity : BaseActivity<ActivityComicDetailsBinding>(), f, q1 {

    var comicId: String? = null
    var comic: Comic? = null
    val userInfo: UserInfo? get() = AppStore.userInfo

    /** The chapters as the server lists them. */
    var chapters: List<ChapterList> = emptyList()

    lateinit var detailsViewModel: ComicDetailsViewModelImpl

    override fun createBinding(): ActivityComicDetailsBinding = ActivityComicDetailsBinding.inflate(layoutInflater)

    /* What this page's catalog-row, reward-ad and unfavorite helpers read and call. */

    /** The catalog sheet, once one is built. */
    var catalogView: CatalogView? = null

    /** The page's own catalog rows, with the row that opens the sheet at the end. */
    lateinit var catalogAdapter: ComicDetailsCatalogViewAdapter

    /** The comic an unfollow applies to. */
    val followTargetId: String? get() = comicId

    /** Follows and unfollows this comic (comic/follow, comic/unfollow). */
    val followViewModel: r1 by lazy { d.a(this, ShelfFollowViewModelImpl::class.java) }

    /** Opens the reader at the chapter in catalog row [position]. */
    fun jumpToPage(position: Int) {
        val chapter = chapters.getOrNull(position) ?: return
        val bundle = Bundle()
        bundle.putString("comicId", comicId)
        bundle.putString("chapterId", chapter.chapter_id)
        ActivityStack.startActivity(ComicReadActivity::class.java, bundle)
    }

    /** The chapter-download sheet, once built, and what its last tap found. */
    var downloadDialog: BottomSheet? = null
    var chapterList: ChapterList? = null
    var clickedImageView: ImageView? = null
    var downloadQueueBean: ComicDownloadQueueBean? = null

    /**
     * 0: the tapped chapter's comic is not being downloaded. chapterList then names the chapter
     * the next my/download_handle answer (n0) fetches; without one, the answer opens the sheet.
     */
    var downloadStatus = 0

    companion object {
        /** A locked chapter needs a signed-in user: the one-click login. */
        fun requireLogin(activity: ComicDetailsActivity) {
            ShanYanUtils.openLoginAuth(activity)
        }

        /** Builds the chapter-download sheet: the catalog, each chapter with its download check. */
        fun initDownloadDialog(activity: ComicDetailsActivity) {
            val adapter = DownloadComicListViewAdapter(activity)
            adapter.setItems(activity.chapters)
            adapter.onItemClickListener = ChapterDownloadBinder(activity)
            val list = RecyclerView(activity)
            list.layoutManager = LinearLayoutManager(activity)
            list.adapter = adapter
            val sheet = BottomSheet(activity, list, Gravity.BOTTOM)
            sheet.build()
            activity.downloadDialog = sheet
        }
    }

    override fun initData() {
        comicId = intent.extras?.getString("id")
        detailsViewModel = ViewModelProvider(this).get(ComicDetailsViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
        comicId?.let {
            detailsViewModel.S(it)
            detailsViewModel.k0(it)
        }
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.tvFollow.setOnClickListener(this)
        binding.tvRead.setOnClickListener(this)
        binding.tvDownload.setOnClickListener(this)
        binding.tvComment.setOnClickListener(this)
        catalogAdapter = ComicDetailsCatalogViewAdapter(this)
        catalogAdapter.onItemClickListener = CatalogItemClickListener(this)
        catalogAdapter.listener = object : ComicDetailsCatalogViewAdapter.OnMoreClickListener {
            override fun onMoreClick(view: View, binding: ItemComicDetailsCatalogTailBinding) = showCatalog()
        }
        binding.rvCatalog.layoutManager = LinearLayoutManager(this)
        binding.rvCatalog.adapter = catalogAdapter
    }

    /** The whole catalog in its sheet; a row there goes the same way as a row of the page. */
    fun showCatalog() {
        val sheet = catalogView ?: CatalogView(this).also {
            it.setComic(comic)
            it.setChapters(chapters)
            it.adapter.onItemClickListener = CatalogItemClickListener(this)
            catalogView = it
        }
        sheet.show()
    }

    /** Opens the reader at the chapter of this comic's local reading history, else at the first. */
    fun read() {
        val history = try {
            val queryBuilder = DatabaseHolder.session!!.dtoComicHistoryDao.queryBuilder()
            queryBuilder.where(
                DtoComicHistoryDao.Properties.Id.eq(comicId),
                queryBuilder.or(
                    DtoComicHistoryDao.Properties.Uid.eq(AppStore.currentBookId),
                    DtoComicHistoryDao.Properties.Uid.eq("")
                )
            ).build().unique()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        jumpToPage(maxOf(chapters.indexOfFirst { it.chapter_id == history?.chapterId }, 0))
    }

    override fun onClick(v: View) {
        if (v.id == binding.ivBack.id) finish()
        if (v.id == binding.tvRead.id) read()
        if (v.id == binding.tvComment.id) {
            // The comment list reads the comic as JSON under "comic".
            val data = comic ?: return
            val bundle = Bundle()
            bundle.putString("comic", JsonHelper.toJson(data))
            ActivityStack.startActivity(ComicCommentListActivity::class.java, bundle)
        }
        if (v.id == binding.tvDownload.id) {
            // The quota is asked first; its answer opens the chapter-download sheet.
            chapterList = null
            detailsViewModel.r0(1)
        }
        // The follow button follows the comic; when followed already, it asks before unfollowing.
        val id = comicId ?: return
        if (v.id == binding.tvFollow.id) {
            if (comic?.isFollow == 1) {
                val dialog = j.U(UnfavoriteBindingInflater.INSTANCE)
                dialog.setOnBinding(UnfavoriteDialogBinder(dialog, this))
                dialog.showIfNotAdded(supportFragmentManager)
            } else {
                followViewModel.follow(id)
            }
        }
    }

    override fun onFollowResult(bean: Bean<String>) {
        if (bean.code == 200) comic?.isFollow = 1
        binding.tvFollow.text = if (comic?.isFollow == 1) "已关注" else "关注"
    }

    override fun onUnfollowResult(bean: Bean<String>) {
        if (bean.code == 200) comic?.isFollow = 0
        binding.tvFollow.text = if (comic?.isFollow == 1) "已关注" else "关注"
    }

    override fun onError(e: Throwable) = a(e)

    override fun R(bean: Bean<Comic>) {
        val data = bean.data
        if (bean.code != 200 || data == null) return
        comic = data
        binding.tvTitle.text = data.title
        binding.tvDescribe.text = data.describe
        binding.tvFollow.text = if (data.isFollow == 1) "已关注" else "关注"
        binding.ivCover.load(data.hThumb ?: data.vThumb)
        catalogView?.setComic(data)
    }

    /** The catalog comes as double-Base64 JSON. */
    override fun y(bean: Bean<String>) {
        val data = bean.data
        if (bean.code != 200 || data == null) return
        chapters = JsonHelper.fromJson(StringCodec.decodeDoubleBase64(data), object : TypeToken<List<ChapterList>>() {}) ?: emptyList()
        binding.tvCatalogCount.text = "共${chapters.size}话"
        catalogAdapter.setItems(chapters)
        catalogView?.setChapters(chapters)
    }

    /** The download quota's answer: the sheet, or the chapter chosen there is fetched (u0). */
    override fun n0(bean: Bean<ComicDownloadBean>) {
        if (bean.code != 200) {
            ToastHelper.showInfoToast(this, bean.msg)
            return
        }
        val chapter = chapterList
        if (chapter == null) {
            if (downloadDialog == null) initDownloadDialog(this)
            downloadDialog?.show()
            return
        }
        chapterList = null
        detailsViewModel.u0(chapter.work_id ?: return, chapter.chapter_id ?: return)
    }

    /**
     * A chapter to download with its pages: queued (status 1) in the comic's download row, and
     * handed to DownloadService, which passes it on to MainActivity (666) to fetch the pages.
     */
    override fun c(bean: Bean<ChapterDetails>) {
        val details = bean.data
        val workId = comicId
        if (bean.code != 200 || details == null || workId == null) {
            ToastHelper.showInfoToast(this, bean.msg)
            return
        }
        // Each page knows its chapter and place, as the offline reader shows them.
        val pages = details.content
        pages?.forEachIndexed { index, page ->
            page.id = details.chapter_id
            page.title = details.title
            page.position = index
            page.count = pages.size
        }
        val dao = DatabaseHolder.session?.comicDownloadQueueBeanDao
        val queueBean = try {
            dao!!.load(workId)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: ComicDownloadQueueBean(workId, comic?.title, comic?.getvThumb(), mutableListOf())
        val downloadComic = DownloadComicBean()
        downloadComic.workId = workId
        downloadComic.chapter_id = details.chapter_id
        downloadComic.title = details.title
        downloadComic.content = pages
        downloadComic.position = chapters.indexOfFirst { it.chapter_id == details.chapter_id }
        downloadComic.status = 1
        queueBean.downloadComics = (queueBean.downloadComics ?: emptyList()).filter { it.chapter_id != details.chapter_id } + downloadComic
        try {
            dao!!.insertOrReplace(queueBean)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        clickedImageView?.setImageResource(2131492940)
        val intent = Intent(this, DownloadService::class.java)
        intent.putExtra("WORK_ID", workId)
        intent.putExtra("CHAPTER_ID", details.chapter_id)
        startService(intent)
    }

    override fun a(e: Throwable) {
        ToastHelper.showInfoToast(this, e.message)
    }
}

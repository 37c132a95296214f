package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChapterDownloadBinder
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import coil.load
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CatalogView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r1
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.google.gson.reflect.TypeToken
import com.lorvera.comicman.databinding.ActivityComicDetailsBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.view.adapter.download.DownloadComicListViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ShelfFollowViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference

/**
 * A comic's page, started with the extra `id`: title, cover, description, follow state and the
 * chapter catalog, from ComicDetailsViewModelImpl (comic/detail, v/comic/chapter_list).
 */
class ComicDetailsActivity : BaseActivity<ActivityComicDetailsBinding>(), f, q1 {

    var comicId: String? = null
    var comic: Comic? = null
    var userInfo: UserInfo? = null

    /** The chapters as the server lists them. */
    var chapters: List<ChapterList> = emptyList()

    lateinit var detailsViewModel: ComicDetailsViewModelImpl

    override fun createBinding(): ActivityComicDetailsBinding = ActivityComicDetailsBinding.inflate(layoutInflater)

    /* What this page's catalog-row, reward-ad and unfavorite helpers read and call. */

    /** The catalog sheet, once one is built. */
    var catalogView: CatalogView? = null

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

    /** 0: the tapped chapter's comic is not being downloaded. */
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
        userInfo = AppStore.userInfo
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
    }

    override fun onClick(v: View) {
        if (v.id == binding.ivBack.id) finish()
        // The follow button follows the comic, or unfollows it when followed already.
        val id = comicId ?: return
        if (v.id == binding.tvFollow.id) {
            if (comic?.isFollow == 1) followViewModel.unfollow(id) else followViewModel.follow(id)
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
    }

    /** The catalog comes as double-Base64 JSON. */
    override fun y(bean: Bean<String>) {
        val data = bean.data
        if (bean.code != 200 || data == null) return
        chapters = JsonHelper.fromJson(StringCodec.decodeDoubleBase64(data), object : TypeToken<List<ChapterList>>() {}) ?: emptyList()
        binding.tvCatalogCount.text = "共${chapters.size}话"
        binding.llCatalog.removeAllViews()
        chapters.forEach { chapter ->
            binding.llCatalog.addView(TextView(this).apply {
                text = chapter.title
                setPadding(0, 16, 0, 16)
            })
        }
    }

    override fun n0(bean: Bean<ComicDownloadBean>) {}

    override fun c(bean: Bean<ChapterDetails>) {}

    override fun a(e: Throwable) {}
}

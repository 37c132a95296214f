package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.i
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.o
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.y
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.lorvera.comicman.mvvm.view.widget.dialog.ShareDialog
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.AutoBuyViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ComicDetailsViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ComicReadViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.CommentViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.MyFinishTaskViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.MyTaskViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ShelfFollowViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherReceiveViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap

/**
 * Reader screen. All view models are created in init, and the reader starts only once both the
 * comic and its chapter list are known.
 */
class ComicReadActivity : BaseActivity<ActivityComicReadBinding>(), f, k, q1, t, x0, j2, b1, j1, com.bytedance.sdk.commonsdk.biz.proguard.f6.b, m1, d3, g3, a2 {
    var chapterList: List<ChapterList>? = null
    lateinit var voucherViewMode: e3

    lateinit var payViewModel: n1

    lateinit var autoBuyViewModel: y0

    lateinit var userRefreshViewModel: k2

    lateinit var detailsViewModel: g

    lateinit var readViewModel: l

    lateinit var pageView: r1

    lateinit var commentViewModel: u
    lateinit var finishTaskViewModel: c1
    lateinit var myTaskViewModel: k1
    lateinit var advertisementViewModel: AdvertisementContractImpl
    lateinit var chapterListener: h3
    lateinit var shareDialog: ShareDialog
    var buyChapterDialog: BuyChapterV4Dialog? = null
    var currentChapter: ChapterList? = null
    var chapterIndex = 0
    var isFree = false
    var userInfo: UserInfo? = null
    var payDialog: com.bytedance.sdk.commonsdk.biz.proguard.u6.b? = null
    var comicId: String? = null
    var chapterId: String? = null
    var comic: Comic? = null

    var autoBuyEnabled = false

    var isAdShown = false
    var chapterKey: String? = null

    override fun init() {
        j.o0(lifecycleScope, null, 0, o(this, null), 3, null)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val mActivity = activity
        val topFl: FrameLayout = binding.topFl
        // Pad the top bar by the status bar height
        val resourceId = a.m(
            topFl, "binding.topFl", mActivity, "context", topFl, "view", mActivity, "context",
            "status_bar_height", "dimen", "android"
        )
        val topSpace = if (resourceId > 0) {
            mActivity.resources.getDimensionPixelSize(resourceId)
        } else {
            -1
        }
        topFl.setPadding(0, topSpace, 0, 0)
        setStatusBarDark(true)

        ActivityStack.finishSameClassExcept(this)
        initViews()
        // Each reader session starts with an empty chapter-details map, keyed by string, so
        // details cached by an earlier session are not reused.
        AppStore.chapterDetailsCache = HashMap<String, Bean<ChapterDetails>>()
        userInfo = AppStore.userInfo
        AppStore.userInfoLiveData.observe(this, Observer<Any?> { value ->
            val bean = value as Bean<*>
            // This compares the stored user with the incoming one, so it must run before userInfo
            // is overwritten below.
            if (VipUtils.isUserInfoDifferent(userInfo, bean.data as UserInfo?)) {
                onUserChanged()
            }
            // 设置新的用户信息
            userInfo = bean.data as UserInfo?
            updateVoucher(null)
            preloadChapters()
            // With no user, auto-buy is always switched off and "Unknow" stands in for the user
            // id.
            if (userInfo == null) {
                autoBuyEnabled = false
                activity
                val map = a.L("comicsId", comicId, "userId", "Unknow")
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                map.put("time", time)
            } else {
                // An open buy dialog is either refreshed in place, with chapterKey cleared, or
                // reopened for the current chapter and index so it reflects the new user.
                if (buyChapterDialog != null && buyChapterDialog!!.isShowing()) {
                    if (VipUtils.isAnyVip()) {
                        chapterKey = ""
                        buyChapterDialog?.buyView?.refresh()
                    } else {
                        showBuyDialog(currentChapter, chapterIndex)
                    }
                }
                // Auto-buy is on only when auto_buy is exactly 1; any other value, including 0,
                // turns it off.
                autoBuyEnabled = userInfo!!.auto_buy == 1
                if (VipUtils.isAnyVip()) {
                    activity
                    val id = userInfo!!.id
                    val vipLevel = userInfo!!.isvip
                    val map = a.L("comicsId", comicId, "userId", id)
                    map.put("VipLevel", vipLevel)
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                    map.put("time", time)
                } else {
                    activity
                    val id = userInfo!!.id
                    val map = a.L("comicsId", comicId, "userId", id ?: "Unknow")
                    val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                    map.put("time", time)
                }
            }

            getDataHelper().a().notifyDataSetChanged()

            // Ads are reconsidered only when adStatus is 1. No user, or VIP level 1 or lower, 6 or
            // 9, keeps the ad slot; any other level clears flAd.
            if (AppStore.config.adStatus == 1) {
                if (userInfo == null || (userInfo!!.isvip <= 1 || userInfo!!.isvip == 6 || userInfo!!.isvip == 9)) {
                    // The slot is decided only while lyAd has no children. A filled lyAd leaves
                    // isAdShown unchanged.
                    if (binding.lyAd.childCount == 0) {
                        if (AppStore.config.adStatus == 1 && AppStore.config.adDisplay!!.ad945684934 == 1) {
                            isAdShown = true
                        } else {
                            isAdShown = false
                            binding.flAd.removeAllViews()
                        }
                    }
                } else {
                    binding.flAd.removeAllViews()
                }
            }

        })
        intent.extras?.apply {
            comicId = getString("comicId")
            chapterId = getString("chapterId")
            getString("comic")?.apply {
                comic = JsonHelper.fromJson(this, object : TypeToken<Comic>() {})
            }
            // The shared chapter list is taken once and then cleared, so a later reader screen
            // cannot pick up a stale list.
            AppStore.chapterList?.apply {
                chapterList = this
                AppStore.chapterList = null
            }

        }
        payDialog = com.bytedance.sdk.commonsdk.biz.proguard.u6.b(activity)
        detailsViewModel = d.a(this, ComicDetailsViewModelImpl::class.java)
        readViewModel = d.a(this, ComicReadViewModelImpl::class.java)
        pageView = d.a(this, ShelfFollowViewModelImpl::class.java)
        commentViewModel = d.a(this, CommentViewModelImpl::class.java)
        autoBuyViewModel = d.a(this, AutoBuyViewModelImpl::class.java)
        userRefreshViewModel = d.a(this, UserRefreshViewModelImpl::class.java)
        finishTaskViewModel =
            d.a(this, MyFinishTaskViewModelImpl::class.java)
        myTaskViewModel =
            d.a(this, MyTaskViewModelImpl::class.java)
        advertisementViewModel =
            d.a(this, AdvertisementContractImpl::class.java)
        payViewModel = d.a(this, PayViewModelImpl::class.java)
        voucherViewMode = d.a(this, VoucherInquireViewModelImpl::class.java)
        chapterListener =
            d.a(this, VoucherReceiveViewModelImpl::class.java)

        j.o0(lifecycleScope, null, 0, ComicReadActivity.k(this, null), 3, null)
        voucherViewMode.p()
        advertisementViewModel.loadAdvertisements(29.toString())
        // There are three start paths. With no comic, details are loaded by comicId. With a comic
        // but no chapters, details are loaded by the comic's id. With both, the details icon is
        // hidden and the reader is set up at once.
        if (comic == null) {
            binding.ivDetails.visibility = View.VISIBLE
            comicId?.let { detailsViewModel.S(it) }
        } else if (chapterList == null) {
            binding.ivDetails.visibility = View.VISIBLE
            comic?.id?.let { detailsViewModel.k0(it) }
        } else {
            binding.ivDetails.visibility = View.GONE
            readViewModel.G("2", 1)
            setupReader()
        }
        // Task "1" is checked only for a logged-in user and is reported only while its
        // complete_status is 0, so it is not sent again once done.
        if (AppStore.userInfo != null) {
            val taskItems: List<Task.Item>? = PreferenceHelper.getCachedObject(
                activity,
                "taskList",
                object : TypeToken<List<Task.Item>>() {}
            )
            // 遍历任务列表
            taskItems?.forEachIndexed { _, task ->
                when (task.task_id) {
                    "1" -> {
                        if (task.complete_status == 0) {
                            finishTaskViewModel.Q("1")
                        }
                    }
                }
            }
        }
        shareDialog = ShareDialog(activity)

        comic?.let {
            // A comic counts as free only when free is exactly 1. With no comic, isFree stays
            // false.
            isFree = it.free == 1
        }

        userInfo?.let {
            // This initial rule treats levels 1 and below and level 9 as ad levels. Level 6 is not
            // included here, unlike in the observer rule.
            isAdShown = it.isvip <= 1 || it.isvip == 9
        }
        j.o0(lifecycleScope, null, 0, i(this, null), 3, null)
        // Only these VIP levels can get the VIP dialog
        val hasSlipped = when (AppStore.userInfo?.isvip) {
            2, 3, 4, 5, 10 -> true
            else -> false
        }

        // The coroutine is launched only for levels 2, 3, 4, 5 and 10, and only while b.G is
        // false.
        if (hasSlipped && !AppStore.vipDialogShown) {
            j.o0(lifecycleScope, null, 0, y(this, null), 3, null)
        }
    }

}

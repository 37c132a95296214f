package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.base.CallbackObserver
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.f
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k
import com.bytedance.sdk.commonsdk.biz.proguard.f6.l
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.t
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.y0
import com.bytedance.sdk.commonsdk.biz.proguard.q
import com.bytedance.sdk.commonsdk.biz.proguard.ads.LoadingToastListener
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.databinding.ToastLoaddingBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.adapter.CatalogViewAdapter
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Reader screen. Results from the view models come back through the implemented callback
 * interfaces; R is one of them.
 */
class ComicReadActivity :
    BaseActivity<ActivityComicReadBinding>(),
    f,
    k,
    q1,
    t,
    x0,
    j2,
    b1,
    j1,
    b,
    m1,
    d3,
    g3,
    a2 {

    private lateinit var readViewModel: l
    private lateinit var payViewModel: n1
    private lateinit var detailsViewModel: g
    private lateinit var autoBuyViewModel: y0
    private lateinit var taskViewModel: h3
    private var comicId: String? = null
    private var chapterId: String? = null
    private var comic: Comic? = null
    private var currentChapter: ChapterList? = null
    private var autoBuyEnabled = false
    /**
     * While set, the next successful chapter request outside a buy flow sends autoBuyEnabled once,
     * then clears this flag.
     */
    private var pendingReload = false

    private var dialogFragment: FastDialogFragment<*>? = null
    private var buyChapterDialog: BuyChapterV4Dialog? = null
    private var controlsVisible = true
    private var isMenuVisible = false

    /**
     * The chapter and catalog selection are updated even when the ids are null; only the load is
     * skipped then.
     */
    fun selectChapter(chapterList: ChapterList, position: Int) {
        currentChapter = chapterList
        val adapter: CatalogViewAdapter = dataHelper.c
        adapter.setSelectedPosition(position)
        val helper = dataHelper
        // 目录抽屉打开时先关闭
        if (helper.d!!.c()) {
            helper.d!!.b()
        }
        val workId = chapterList.work_id
        if (workId != null) {
            val selectedChapterId = chapterList.chapter_id
            if (selectedChapterId != null) {
                readViewModel.u0(workId, selectedChapterId)
            }
        }
    }

    fun hideControls() {
        // The guard makes repeat calls do nothing until the controls are shown again. Each bar
        // slides out by its own height, so before layout (height 0) it only fades.
        if (controlsVisible) {
            getBinding().topFl.animate().translationY(-getBinding().topFl.height.toFloat()).alpha(0f).start()
            getBinding().bottomLl.animate().translationY(getBinding().bottomLl.height.toFloat()).alpha(0f).start()
            // 设置全屏 Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            controlsVisible = false
        }
    }

    fun updateFloatCoupon(mVoucher: VoucherDetail?) {
        // While w.d() is true the floating coupon is hidden and cleared whatever mVoucher holds.
        if (VipUtils.isAnyVip()) {
            getBinding().floatCoupon.visibility = View.GONE
            getBinding().dragView.visibility = View.VISIBLE
            getBinding().floatCoupon.clear()
            return
        }
        if (mVoucher != null) {
            getBinding().floatCoupon.visibility = View.VISIBLE
            getBinding().dragView.visibility = View.GONE
            getBinding().floatCoupon.bind(this, mVoucher)
        }

        // These run even for a null mVoucher, so both click handlers are always reset to no-ops.
        getBinding().floatCoupon.setClickClose { }
        getBinding().floatCoupon.setClickIcon { }
    }

    override fun R(bean: Bean<Comic>) {
        // Only code 200 with data counts. A null comicId skips the follow-up load.
        if (bean.code == 200 && bean.data != null) {
            this.comic = bean.data
            comicId?.let { id -> detailsViewModel.k0(id) }
        }
    }

    /**
     * work_id and chapter_id must both be non-null; the request is built with !! before any
     * network check. type -1 means previous, 0 current, 1 next.
     */
    fun navigateChapter(
        chapterList: ChapterList,
        type: Int,
        startBuy: Boolean
    ) {
        val context: Context = activity
        val rs: Observable<Bean<Any>> = com.bytedance.sdk.commonsdk.biz.proguard.b7.a.a()
            .b(com.bytedance.sdk.commonsdk.biz.proguard.g6.d::class.java)
            .a(chapterList.work_id!!, chapterList.chapter_id!!)
        val callback = object : ResultCallback<Bean<Any>>() {
            override fun onSuccess(bean: Bean<Any>) {
                // A non-200 reply only shows its message; purchase state and the catalog stay as
                // they were.
                if (bean.code != 200) {
                    ToastHelper.showGlobalSuccessToast(bean.msg)
                    return
                }
                // Callbacks arrive on the main thread (observeOn below), so this Handler posts to
                // the main looper.
                val handler = Handler()
                when (type) {
                    -1 -> {
                        val topActivity = this@ComicReadActivity.activity
                        // 3 秒内只提示一次
                        val currentTimeMillis = System.currentTimeMillis()
                        // s.a is one shared timestamp for both the previous and next hints, so
                        // they share a single 3 s window. Example: shown at 10000 ms, a hint at
                        // 12500 is skipped, one at 13001 shows. 0 means never shown.
                        val lastTime = Clock.startTime
                        val canShow: Boolean
                        if (0L == lastTime) {
                            Clock.startTime = currentTimeMillis
                            canShow = true
                        } else {
                            canShow = currentTimeMillis - lastTime > 3000L
                            if (canShow) {
                                Clock.startTime = currentTimeMillis
                            }
                        }
                        val message = "正在加载上一话"
                        if (canShow && message != "") {
                            val binding = ToastLoaddingBinding.inflate(LayoutInflater.from(topActivity))
                            binding.text.text = message
                            val host = topActivity!!
                            try {
                                val group = host.window.decorView.rootView as ViewGroup
                                // The hint view is added only while the root has fewer than four
                                // children.
                                if (group.childCount < 4) {
                                    val params = binding.ll.layoutParams as FrameLayout.LayoutParams
                                    val toastHeight = TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP,
                                        42.0f,
                                        Resources.getSystem().displayMetrics
                                    ).toInt()
                                    val identifier = host.resources
                                        .getIdentifier("status_bar_height", "dimen", "android")
                                    // 提示条高度加状态栏高度，从顶部滑入
                                    val offset = toastHeight + if (identifier > 0) {
                                        host.resources.getDimensionPixelSize(identifier)
                                    } else {
                                        -1
                                    }
                                    // Starts fully above the screen and slides down by the same
                                    // offset. Example: 42 dp at density 3 is 126 px, plus a 63 px
                                    // status bar gives 189. Without the status-bar resource the
                                    // offset is 125.
                                    params.topMargin = -offset
                                    group.addView(binding.root)
                                    binding.ll.animate().translationY(offset.toFloat())
                                        .setListener(LoadingToastListener(binding, group)).start()
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        // Runs after 2 s whether or not the hint was shown.
                        handler.postDelayed(q(0, this), 2000L)
                    }
                    0 -> readViewModel.u0(chapterList.work_id!!, chapterList.chapter_id!!)
                    1 -> {
                        val toastContext: Context = this@ComicReadActivity.activity
                        // 3 秒内只提示一次
                        val currentTimeMillis = System.currentTimeMillis()
                        val lastTime = Clock.startTime
                        val canShow: Boolean
                        if (0L == lastTime) {
                            Clock.startTime = currentTimeMillis
                            canShow = true
                        } else {
                            canShow = currentTimeMillis - lastTime > 3000L
                            if (canShow) {
                                Clock.startTime = currentTimeMillis
                            }
                        }
                        if (canShow) {
                            val message = "正在加载下一话"
                            val toast = Toast.makeText(toastContext, message, Toast.LENGTH_LONG)
                            toast.setGravity(Gravity.BOTTOM, 0, 0)
                            val binding = ToastLoaddingBinding.inflate(LayoutInflater.from(toastContext))
                            val widthPixels = toastContext.resources.displayMetrics.widthPixels
                            val toastHeight = com.bytedance.sdk.commonsdk.biz.proguard.a3.a
                                .b("Resources.getSystem()", 1, 42.0f).toInt()
                            val params = FrameLayout.LayoutParams(widthPixels, toastHeight)
                            params.setMargins(0, 0, 0, 0)
                            binding.ll.layoutParams = params
                            toast.view = binding.root
                            if (message != "") {
                                binding.text.text = message
                                toast.show()
                            }
                        }
                        handler.postDelayed(q(1, this), 2000L)
                    }
                }
                // Inside a buy flow the dialog and the pending auto-buy setting are left alone.
                if (!startBuy) {
                    if (pendingReload) {
                        autoBuyViewModel.T(if (autoBuyEnabled) "1" else "0")
                        pendingReload = false
                    }
                    buyChapterDialog?.dialog?.dismiss()
                }
                // Marked bought for every type; only this chapter's catalog row is redrawn, and
                // only when its id is known.
                chapterList.is_buy = 1
                val helper = dataHelper
                val boughtChapterId = chapterList.chapter_id
                if (boughtChapterId != null) {
                    dataHelper.a().notifyItemChanged(helper.c(boughtChapterId))
                }
                // Event 114 carries "work_id/chapter_id", e.g. "12/345".
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(114, "${chapterList.work_id}/${chapterList.chapter_id}")
                )
            }

            override fun onError(thr: Throwable) {
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        // A null network info counts as offline. Then the request is never subscribed; event 99 is
        // posted instead, and the callback's error handler does nothing.
        if (!(activeNetworkInfo?.isAvailable ?: false)) {
            callback.onError(Throwable())
            org.greenrobot.eventbus.EventBus.getDefault().post(
                com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(99, null)
            )
        } else {
            // Work runs on the io scheduler; results are delivered on the main thread because the
            // callback touches views.
            rs.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                CallbackObserver(callback)
            )
        }
    }
}

/*
 * Runs the comic reading screen: it shows a comic's chapters as one vertical list of pages, loads
 * neighbouring chapters as the reader scrolls, and stops locked chapters behind login, a points
 * purchase, a buy dialog, a reward video or an outside payment. initData creates the view models,
 * reads the intent and starts one of three paths: fetch the comic, fetch its chapter list, or call
 * setupReader at once. setupReader builds the catalog and page list and requests the first
 * chapter, which showDetails puts on screen. chapterPositions maps each loaded chapter id to the
 * index of its first page in imageAdapter's items, and every insert before or after the loaded
 * pages must keep it in step. Payment and unlock results come back through callbacks and EventBus
 * events, and most of them reload the current chapter.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import android.animation.AnimatorSet
import android.app.Activity
import android.os.CountDownTimer
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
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
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x
import kotlinx.coroutines.Job
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.a0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.s
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.lorvera.comicman.databinding.ActivityComicReadBinding
import com.lorvera.comicman.mvvm.model.bean.ChapterDetails
import com.lorvera.comicman.mvvm.model.bean.ChapterList
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.Comic
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistory
import com.lorvera.comicman.mvvm.view.adapter.ComicImageViewAdapter
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.view.widget.dialog.BuyChapterV4Dialog
import com.lorvera.comicman.mvvm.view.widget.dialog.ShareDialog
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.UserCouponStatusViewModelImpl
import com.google.gson.JsonArray
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.FastDialogFragment
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference
import com.bytedance.sdk.commonsdk.biz.proguard.ads.RewardVideoLoader
import com.bytedance.sdk.commonsdk.biz.proguard.ads.Clock
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.SeekBar
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b2
import com.lorvera.comicman.R
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PayItem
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
import com.bytedance.sdk.commonsdk.biz.proguard.base.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.q
import com.bytedance.sdk.commonsdk.biz.proguard.ads.LoadingToastListener
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.lorvera.comicman.databinding.ToastLoaddingBinding
import com.lorvera.comicman.mvvm.view.adapter.CatalogViewAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.RecordHistoryJob
import com.bytedance.sdk.commonsdk.biz.proguard.coroutines.CoroutineDispatchers
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.util.DataUtils
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.bytedance.sdk.commonsdk.biz.proguard.ReadSettingsClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.BrightnessSeekListener2
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.ChapterSwipeListener
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.PageTouchListener
import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.databinding.ItemViewCatalogBinding
import com.lorvera.comicman.mvvm.model.bean.dto.DtoComicHistoryDao
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import kotlinx.coroutines.launch
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.lorvera.comicman.databinding.DialogVipBinding
import org.json.JSONObject
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import android.view.KeyEvent
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.d0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e0
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.google.gson.reflect.TypeToken
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer
import com.bytedance.sdk.commonsdk.biz.proguard.c7.d
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.i
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.o
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.y
import com.lorvera.comicman.mvvm.model.bean.Task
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
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import android.content.Intent
import android.os.Bundle
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.h0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.i0
import com.lorvera.comicman.app.App
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.download.ComicDownloadBean
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.tencent.tauth.Tencent

/**
 * Extends BaseActivity, whose binding comes from createBinding below. The overrides with short
 * names are the callbacks of the interfaces listed here; each one checks the Bean's code, and 200
 * is the only value most of them act on.
 */
class ComicReadActivity :
    BaseActivity<ActivityComicReadBinding>(),
    f, k, q1, t, x0, j2, b1, j1, b, m1, d3, g3, a2, x {

    /**
     * Set from the VIP level and the ad config, both in initData and in the user-info observer.
     */
    var isAdShown: Boolean = false
    /**
     * Counts successful showNextChapter responses, including ones for chapters already loaded. Its
     * value before the increment decides the popup (every 5th) and the scene-3 reward ad (every
     * 2nd). Its value after the increment fires the analytics event (2nd for non-VIP, 3rd for
     * VIP).
     */
    var pageCount = 0

    @JvmField
    var comicId: String? = null
    /**
     * The chapter to open first. setupReader looks it up in the catalog; if it is missing or not
     * found, reading starts at index 0.
     */
    var chapterId: String? = null
    var chapterName: String? = null

    var currentPage = 0

    /**
     * Each lateinit view model is assigned in initData. Reading one before that throws
     * UninitializedPropertyAccessException.
     */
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
    lateinit var voucherReceiverViewMode: h3
    /**
     * Created in initData. B fills it with checkout counters and shows it, and initView sets its
     * j_3 payment callback.
     */
    lateinit var payDialog: com.bytedance.sdk.commonsdk.biz.proguard.u6.b
    var comic: Comic? = null
    /**
     * Taken from AppStore.chapterList at start, or decoded in y. setupReader needs it to be
     * non-null, because it calls chapterList!! at the start position.
     */
    var chapterList: List<ChapterList>? = null
    /**
     * The latest chapter response from showDetails. showVipDialog and events 110 and 120 use it to
     * check that a chapter has been shown.
     */
    var chapterDetails: ChapterDetails? = null
    /**
     * The page at the current list position. selectChapterItem sets it, and the seek bar, the
     * comment send and preloadChapters read it.
     */
    var currentContent: ChapterDetails.Content? = null
    var currentChapter: ChapterList? = null
    private val chapterListLazy: MutableList<ChapterList> by lazy { mutableListOf<ChapterList>() }
    /**
     * The adapter index selectChapterItem handled last. It is -1 after a new chapter replaces the
     * list, so the next call always counts as a change.
     */
    var currentPosition = 0
    /**
     * Maps chapter id to its first adapter index. It is a LinkedHashMap, so ids stay in the order
     * they were added. Example: chapter A with 11 items sits at 0 and B is appended at 11.
     * Prepending Z with 6 items moves A to 6 and B to 17, and puts Z at 0.
     */
    var chapterPositions: MutableMap<String, Int> = LinkedHashMap()
    var dialogFragment: FastDialogFragment<*>? = null
    /**
     * Built once, the first time dataHelper is read; getActivity() is passed in at that point.
     */
    val lazyBinding = lazy {
        com.bytedance.sdk.commonsdk.biz.proguard.d.k(getActivity())
    }

    /**
     * Created in setupReader. Its items hold the pages of every loaded chapter in reading order,
     * each chapter followed by its type-1 end page.
     */
    var imageAdapter: ComicImageViewAdapter? = null

    /**
     * True while the progress panel is raised. The ll_adjustment_font_color click sets it, and the
     * companion hideBottomBar clears it.
     */
    var isBottomBarVisible = false

    var layoutManager: LinearLayoutManager? = null

    /**
     * True while the brightness panel is raised by the iv_menu click; the companion hideBrightness
     * clears it.
     */
    var brightnessShown = false
    /**
     * Both the back key and the back button offer the follow popup only while this is true, a user
     * is logged in and the comic has isFollow 0.
     */
    var followPromptEnabled = false
    /**
     * Copied from userInfo.auto_buy == 1 in the user-info observer, and cleared when the user logs
     * out. checkChapterAccess shows the buy dialog whenever it is false.
     */
    var autoBuyEnabled = false

    var isLoading = false
    /**
     * Read from the "night" preference in setupReader. updateNightMode uses it to pick the icon
     * and fade moreLayout.
     */
    var isNightMode = false
    /**
     * The seek bar's last progress, as a page index within the current chapter.
     * onStopTrackingTouch adds it to the chapter's start index.
     */
    var pageIndex = 1
    /**
     * True after onResume and false after onPause.
     */
    var isFirstLoad = true
    var userInfo: UserInfo? = null
    var isVip = false

    /**
     * checkChapterAccess tries a points purchase only when this is not 0 and auto-buy is on.
     */
    var payMode = 0
    var readPosition = 0
    var unlockTimes = 0
    /**
     * The action passed with the current chapter: -1 previous, 0 current, 1 next. buyChapter's
     * type and the buy dialog's selectedIndex take the same values.
     */
    var chapterIndex = 0

    var bottomBarAnimator: AnimatorSet? = null
    /**
     * 0 or 1, read from the "brightnessMode" preference. Only 1 applies the stored brightness to
     * the window in setupReader, and it chooses the night-mode icon.
     */
    var brightnessMode = 0

    /**
     * True while the comment sheet is open. The swipe helper's callbacks set and clear it, and the
     * touch listener on rl checks it.
     */
    var isPaused = false
    var isFirstOpen = true

    /**
     * True while the top and bottom bars are shown. showControls and hideControls each check it,
     * so calling either twice does nothing the second time.
     */
    var controlsVisible = false
    var fadeAnimator: AnimatorSet? = null

    var isMenuVisible = false

    var isHintShown = false
    var isNoticeShown = false

    /**
     * The most recent buy dialog. showBuyChapterDialog replaces it each time. canShowPrompt, B,
     * the pay analytics and the user-info observer read it.
     */
    var buyChapterDialog: BuyChapterV4Dialog? = null
    var shareDialog: ShareDialog? = null

    var isAdLoaded = false
    /**
     * Set by startCountDown. While it is true, canShowPrompt returns false.
     */
    var isCountingDown = false
    var messageDialog: FastDialogFragment<*>? = null
    /**
     * The 15 s timer from startCountDown. It is cancelled once a buy dialog is shown, and
     * cancelled and cleared in onDestroy.
     */
    var countDownTimer: CountDownTimer? = null
    var feedAd: TTFeedAd? = null
    /**
     * The local history row for this comic, found in setupReader or created empty. Its chapterId
     * and chapterPosition choose the first page showDetails scrolls to.
     */
    var comicHistory: DtoComicHistory? = null
    /**
     * The latest voucher from e, or the one picked in the buy dialog. It is handed to each new buy
     * dialog and to updateFloatCoupon.
     */
    var voucherDetail: VoucherDetail? = null
    var isAuto = false
    var isPayPending: Boolean = false
    /**
     * When the config's coMember is "1" and this is true, a finished payment shows the co-member
     * prompt instead of the refresh dialog.
     */
    var coMemberPending = false
    /**
     * The chapter id selectChapterItem saw last. A page from a different chapter sets it again and
     * may trigger preloadChapters.
     */
    var chapterKey: String? = null

    /**
     * Built on first use with ViewModelProvider, so it is tied to this activity's ViewModelStore.
     * Only loadAdvertisement uses it, for scene 4.
     */
    val rewardViewModel: UserCouponStatusViewModelImpl by lazy {
        val model = ViewModelProvider(this).get(UserCouponStatusViewModelImpl::class.java)
        // Bind the view model to this screen before it is used
        if (this is Activity) {
            model.contextRef = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            model.contextRef = WeakReference((this as Any as Fragment).context)
        }
        // Lifecycle owner and view are set before createModel runs, so the model already has them
        // when it is built.
        model.lifecycleOwner = this
        model.view = this
        model.model = model.createModel()
        model
    }

    /**
     * Built once, the first time payUtils is read.
     */
    private val lazyBinding2: Lazy<PayUtils> = lazy {
        PayUtils(getActivity())
    }

    /**
     * The getter gets a different JVM name because the property's default getter would clash in
     * the JVM with the getDataHelper() function below.
     */
    @get:JvmName("dataHelperValue")
    val dataHelper: com.bytedance.sdk.commonsdk.biz.proguard.d.k get() = lazyBinding.value

    /**
     * Renamed for the same reason as dataHelper: its default getter would clash with getPayUtils()
     * below.
     */
    @get:JvmName("payUtilsValue")
    val payUtils: PayUtils get() = lazyBinding2.value

    /** The pieces call these in their getter form. */
    fun getDataHelper() = dataHelper

    fun getPayUtils() = payUtils

    /**
     * The lateinit payViewModel already has a JVM getter named getPayViewModel, so this function
     * needs a different JVM name.
     */
    @JvmName("payViewModelOf")
    fun getPayViewModel() = payViewModel

    var lastChapterIndex = 0
    var readChapterCount = 0
    /**
     * Set by event 103 for a new user, and cleared each time loadAdvertisement runs. While it is
     * true, onResume shows the dialog built from i6.x.
     */
    var isAutoPlay = false
    /**
     * The platform chosen in the pay sheet. f0 uses it to pick a PayUtils method, the pay
     * analytics record it, and onResume skips the confirm dialog for 19.
     */
    var platformId = 0
    /**
     * Set as soon as a platform is picked in the pay sheet, even if the pay call is skipped. While
     * it stays set, onResume shows the order-check dialog; r0 clears it on code 200.
     */
    var isPreloading = false
    /**
     * While set, the next successful chapter request outside a buy flow sends autoBuyEnabled once,
     * then clears this flag.
     */
    // The buy sheet's auto-buy switch sets this flag under the name isMenuVisible.
    private var pendingReload by this::isMenuVisible
    private var isBookmarked = false
    /**
     * The trimmed comment last sent. If the server rejects it, b puts it back in the input.
     */
    var commentText: String? = null
    /**
     * Backs brightness. It is loaded from the "brightness" preference and divided by 255 for
     * screenBrightness, so 128 gives about 0.50.
     */
    var pageIndex2: Int = 0
    /**
     * Holds the VIP dialog built in showVipDialog; it is null until that dialog is built, or after
     * a VIP user clears it.
     */
    var loadingDialog: FastDialogFragment<*>? = null
    /**
     * Set by x when a voucher has not been received yet. The next e then shows the coupon dialog
     * once and clears it.
     */
    var isAutoBuy = false
    /**
     * The "fade" extra. When true, onCreate and finish use the fade transitions.
     */
    var isLoading2 = false
    /**
     * When true, a non-VIP user triggers reward ad scene 3 on each showNextChapter where pageCount
     * is even.
     */
    var shouldShowPayPopup = false
    var countNum: Int = 0
    /**
     * Built once by showCoMemberPrompt and reused for later prompts.
     */
    var brightnessHelper: com.bytedance.sdk.commonsdk.biz.proguard.d.l? = null
    var extraText: String? = null
    /**
     * True when the comic's free field is 1; it is set once in initData.
     */
    var isFree = false
    var hasPendingLoad = false

    var isDataLoaded = false

    /** When a previous/next chapter hint was last shown (0: never). */
    var chapterHintTime = 0L

    /** The jobs InitPagesCoroutine starts. */
    val chapterPreList = mutableListOf<Job>()

    /**
     * Returns true when the chapter can be read right away; otherwise asks the user to log in,
     * buys it with points or shows the purchase view, and returns false.
     */
    fun checkChapterAccess(chapter: ChapterList, action: Int): Boolean {
        // A chapter with status 1 is readable only for a logged-in user with isvip above 1 or with
        // the chapter bought; every other chapter is readable.
        val readable = isChapterReadable(chapter)
        var accessible = true
        if (!readable) {
            val user = userInfo
            if (user == null) {
                // Logged out: the dialog is shown only while the activity is alive and the dialog
                // is not already showing, so repeated taps do not stack copies.
                val fragment = j.U(s.c)
                fragment.setListener(com.bytedance.sdk.commonsdk.biz.proguard.i6.u(fragment))
                val activity = getActivity()
                if (!activity.isFinishing && !activity.isDestroyed && !fragment.isShowing()) {
                    fragment.showDialog(activity.supportFragmentManager)
                }
            } else if (!autoBuyEnabled) {
                showBuyChapterDialog(chapter, action)
            } else if (payMode != 0) {
                // The points path. Example: score 50 and price 30 buys right away (startBuy true,
                // so no dialog to dismiss); score 20 opens the buy dialog.
                if (user.score >= chapter.price) {
                    buyChapter(chapter, action, true)
                } else {
                    showBuyChapterDialog(chapter, action)
                }
            } else {
                showBuyChapterDialog(chapter, action)
            }
            // Every locked branch returns false, so loadChapter does not request the chapter; the
            // purchase or login that follows reloads it.
            accessible = false
        }
        return accessible
    }

    private fun hideHint() {
        // Returns the hint to translation 0 and alpha 0 only when it is shown, so a second call
        // does not restart the animation.
        if (isHintShown) {
            getBinding().hintLayout.animate().translationY(0.0f).alpha(0.0f).start()
            isHintShown = false
        }
    }

    private fun hideNotice() {
        // Same as hideHint, for the notice layout and its flag.
        if (isNoticeShown) {
            getBinding().noticeLayout.animate().translationY(0.0f).alpha(0.0f).start()
            isNoticeShown = false
        }
    }

    /**
     * True when no countdown is running and the buy dialog is not showing.
     */
    fun canShowPrompt(): Boolean {
        if (!isCountingDown) {
            val dialog = buyChapterDialog
            if (dialog == null || !dialog.isDialogShowing()) {
                return true
            }
        }
        return false
    }

    fun startCountDown() {
        // The flag is set before the timer starts, so canShowPrompt is already false while the
        // first tick is pending. The timer gets 15000 ms in 1000 ms ticks and is kept for
        // cancelling.
        isCountingDown = true
        countDownTimer = a0(this, 15000L, 1000L).also { it.start() }
    }

    /**
     * Checkout-counter result. Code 200 with data: the data is decoded by StringCodec, parsed as a
     * JSON array, and each element is read as a CheckoutCounter. Elements that fail to parse are
     * dropped. A non-empty list opens payDialog with the buy dialog's current selection; an empty
     * list, empty data or another code shows the server message.
     */
    override fun B(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            if (checkoutCounter.data.isNullOrEmpty()) {

                val context = getActivity()
                val msg = checkoutCounter.msg
                if (context != null && !msg.isNullOrEmpty()) {
                    // One Toast is kept in ToastHolder and reused, so a new message replaces the
                    // text of the last one instead of queueing another toast.
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }

                return
            }


            // Data was checked to be non-empty just above, so the !! here cannot throw.
            val decryptedData = StringCodec.decodeDoubleBase64(checkoutCounter.data!!)


            val gsonList = JsonHelper.fromJson(decryptedData, JsonArray::class.java)


            val counterV1Data = ArrayList<CheckoutCounter>()
            gsonList?.forEach { jsonElement ->
                val counterV1 = JsonHelper.fromJson(jsonElement.toString(), CheckoutCounter::class.java)
                if (counterV1 != null) {
                    counterV1Data.add(counterV1)
                }
            }

            // payDialog always gets the list, even an empty one, but it is shown only when the
            // list has items.
            payDialog.b(counterV1Data)
            if (counterV1Data.isNotEmpty()) {
                payDialog.c(buyChapterDialog?.getSelectedItem())
                payDialog.e()
            } else {
                val context = getActivity()
                val msg = checkoutCounter.msg
                if (context != null && !msg.isNullOrEmpty()) {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }
            }
        } else {
            // Codes other than 200 show only msg, and only when msg is not empty.
            val context = getActivity()
            val msg = checkoutCounter.msg
            if (context != null && !msg.isNullOrEmpty()) {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
            }


        }

    }

    /**
     * Static forwarders that the helper classes call with the activity as the argument.
     */
    companion object {
        const val DEFAULT_STATE = 0

        /* The reader's steps under the static names its helper classes call them by. */

        /** How many chapters a pull loads at a time. */
        const val CHAPTER_PAGE_LIMIT = 1

        /**
         * Exposes the activity's binding to code that holds only the activity.
         */
        fun getBinding(activity: ComicReadActivity): ActivityComicReadBinding = activity.binding

        fun getReadViewModel(activity: ComicReadActivity): l = activity.readViewModel

        fun checkChapterAccess(activity: ComicReadActivity, chapter: ChapterList, action: Int): Boolean =
            activity.checkChapterAccess(chapter, action)

        fun canShowBuyDialog(activity: ComicReadActivity): Boolean = activity.canShowPrompt()

        fun startCountDown(activity: ComicReadActivity) = activity.startCountDown()

        /** Slides the progress panel back down, if shown. */
        fun hideBottomBar(activity: ComicReadActivity) {
            // The check stops the panel from animating again when it is already hidden.
            // Translation 0 returns it to its layout spot, below the screen edge it was raised
            // from.
            if (activity.isBottomBarVisible) {
                activity.isBottomBarVisible = false
                activity.binding.llProgress.animate().translationY(0f).alpha(0f).start()
            }
        }

        /** Slides the brightness panel back down, if shown. */
        fun hideBrightness(activity: ComicReadActivity) {
            // Same as hideBottomBar, for the brightness panel and brightnessShown.
            if (activity.brightnessShown) {
                activity.brightnessShown = false
                activity.binding.clBrightness.animate().translationY(0f).alpha(0f).start()
            }
        }
    }

    /* The reader's state and steps under the other names its helper classes use. */

    /** The stored brightness level (0–255). */
    var brightness: Int
        get() = pageIndex2
        set(value) {
            // Writes through to pageIndex2 only; the window brightness is not changed here.
            pageIndex2 = value
        }

    val isBrightnessShown: Boolean get() = brightnessShown

    val isControlsVisible: Boolean get() = controlsVisible

    /** The reader was opened for the first time by a new user. */
    var firstOpen: Boolean
        get() = isFirstOpen
        /**
         * isFirstOpen already has a JVM setter named setFirstOpen, so this setter gets another
         * name to avoid the clash.
         */
        @JvmName("firstOpenSet")
        set(value) {
            isFirstOpen = value
        }

    /** The new user's reading task is still to be reported (task "22"). */
    var bookmarked: Boolean
        get() = isBookmarked
        set(value) {
            // Writes the private isBookmarked, which T checks before it reports task "22".
            isBookmarked = value
        }

    val taskViewModel: k1 get() = myTaskViewModel

    /**
     * The lateinit readViewModel already has a JVM getter with this name, so the function is
     * renamed.
     */
    @JvmName("readViewModelOf")
    fun getReadViewModel(): l = readViewModel

    /** Redraws the brightness-mode icon. */
    fun updateBrightnessMode() = updateNightModeIcon()

    /** Loads a reward video for [scene] (2: the new-user reading task). */
    fun updateReadState(scene: Int, worthless: Boolean?) = loadAdvertisement(scene, worthless)

    /** The unlock dialog for [chapter], which becomes the current one at [index] (-1, 0, 1). */
    fun showUnlockDialog(chapter: ChapterList, index: Int) {
        // The chapter and index are stored before the dialog opens, so an unlock started from it
        // acts on this chapter.
        currentChapter = chapter
        chapterIndex = index
        showUnlockDialog()
    }

    /**
     * Inflated with the activity's layoutInflater; BaseActivity exposes the result as binding.
     */
    override fun createBinding(): ActivityComicReadBinding = ActivityComicReadBinding.inflate(layoutInflater)

    /**
     * Clicks on the listed views go to onClick. The rest of this method wires the seek bar, the
     * comment sheet gestures and the payment callback.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initView() {

        binding.llNext.setOnClickListener(this)
        binding.tvCatalog.setOnClickListener(this)
        binding.llPrevious.setOnClickListener(this)
        binding.btCatalog.setOnClickListener(this)
        binding.btNext.setOnClickListener(this)
        binding.ivCollect.setOnClickListener(this)
        binding.ivShare.setOnClickListener(this)
        binding.btBack.setOnClickListener(this)
        binding.ivMenu.setOnClickListener(this)
        binding.llAdjustmentFontColor.setOnClickListener(this)
        binding.sbProgress.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                currentContent?.let {
                    val position = chapterPositions[it.id]
                    if (position != null) {
                        // The target is the chapter's first adapter index plus the page picked.
                        // Example: a chapter starting at 11, released at progress 4, scrolls to
                        // 15. Nothing happens if the chapter is not in chapterPositions.
                        layoutManager?.scrollToPosition(position + pageIndex)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                pageIndex = progress
                if (currentContent !=null){
                    // The label is 1-based. Example: progress 4 of a 12-page chapter reads "5/12".
                    // The seek bar's max is count-1, so the end page never shows here.
                    binding.tvProgress.text = ("${progress + 1}/${currentContent?.count}")
                }

            }

        })
        binding.btComment.setOnClickListener(this)
        binding.tvComment.setOnClickListener(this)
        binding.rl.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // While the comment sheet is open, a down touch on rl hides the keyboard and
                    // consumes the event. In every other case the listener returns false and the
                    // touch passes through.
                    if (isPaused) {
                        binding.etComment.apply {
                            val imm =
                                context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                            if (imm.isActive) {
                                imm.hideSoftInputFromWindow(
                                    windowToken,
                                    InputMethodManager.RESULT_UNCHANGED_SHOWN
                                )
                            }
                            return@setOnTouchListener true
                        }
                    }
                }
            }
            false
        }
        // The first callback slides the comment sheet up to its layout place and shows the mask.
        // The second slides it down by its own height and hides the mask. Both run over 300 ms.
        val swipeHelper = com.bytedance.sdk.commonsdk.biz.proguard.p6.d(activity, binding.rl)
        swipeHelper.a(object : com.bytedance.sdk.commonsdk.biz.proguard.p6.d.a {
            override fun a(offset: Int) {
                binding.flBottom.animate().translationY(0f).setDuration(300).start()
                binding.vMask.animate().alpha(1f).start()
                isPaused = true
            }

            override fun b() {
                binding.flBottom.animate().translationY(binding.flBottom.height.toFloat()).setDuration(300)
                    .start()
                binding.vMask.animate().alpha(0f).start()
                isPaused = false

            }
        })
        binding.tvSend.setOnClickListener(this)
        binding.etComment.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The send button looks active from 8 characters on; 7 shows the disabled look.
                // ivSend itself only rejects input that is empty after trimming.
                binding.tvSend.setBackgroundResource(if (s.toString().length >= 8) R.drawable.bt_comment_normal else R.drawable.bt_comment_disable)
            }

        })


// 设置支付回调
        payDialog.j_3 = { platformId: Int, id: String, miniAppId: String, path: String ->
            this@ComicReadActivity.platformId = platformId
            isPreloading = true
            // 处理支付回调逻辑
            when (platformId) {
                // For these platform ids, payViewModel.w is called only when isClientReady is
                // true. The pay sheet closes in every case.
                2, 7, 9, 12, 15 -> {
                    if(payUtils.isClientReady()){
                        payViewModel.w( comicId,platformId, id)
                    }
                    payDialog.a()
                }

                // These ids open a mini program and pass platformId as a string, again only when
                // the client is ready.
                11, 16, 21, 22 -> {
                    if (payUtils.isClientReady()) {
                        payUtils.openMiniProgram(id, "${platformId}", miniAppId, path)
                    }
                    payDialog.a()
                }
                else -> {
                    // Every other id is checked with isPayReady instead of isClientReady.
                    if(payUtils.isPayReady()){
                        payViewModel.w( comicId,platformId, id)
                    }
                    payDialog.a()
                }
            }
        }
    }

    override fun L(bean: Bean<PayItem>) {

    }

    fun loadAdvertisement(type: Int, worthless: Boolean?) {
        // Cleared before the throttle check, so even a skipped load stops onResume from showing
        // the auto-play dialog.
        isAutoPlay = false

        // Scene 4 also calls rewardViewModel.W, and does so even when the 3 s throttle then skips
        // the load.
        if (type==4){
            rewardViewModel.W()
        }
        // Clock.startTime is one shared timestamp, so loads from any scene count toward the same 3
        // s. Example: last load at 10000 ms; a call at 12000 returns, a call at 13001 loads and
        // records 13001.
        val currentTime = System.currentTimeMillis()
        val lastTime = Clock.startTime
        // 距上次加载不足 3 秒时不再加载
        if (0L == lastTime) {
            Clock.startTime = currentTime
        } else if (currentTime - lastTime > 3000L) {
            Clock.startTime = currentTime
        }else{
            return
        }
        // The scene and worthless flag go into the i6.j callback built for this load.
        RewardVideoLoader.loadRewardVideo(activity, "YOUR_REWARD_AD_ID", com.bytedance.sdk.commonsdk.biz.proguard.i6.j(this@ComicReadActivity, type, worthless),false,true)
    }

    override fun N(bean: Bean<CouponStatus>) {

    }

    override fun O(bean: Bean<InquireVoucher>) {
        // Only code 200 with an id acts; the id is converted with toInt before it is passed to
        // voucherViewMode.b.
        if (bean.code == 200) {
            bean.data?.id?.toInt()?.let { voucherViewMode.b(it) }
        }

    }


    /**
     * Unlike loadChapter, no access check is made here: the chapter is requested as soon as it has
     * both a work id and a chapter id.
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
        // The top bar moves up and the bottom bar moves down, each by its own height, while they
        // fade out. FLAG_FULLSCREEN hides the status bar; showControls clears it again.
        if (controlsVisible) {
            getBinding().topFl.animate().translationY(-getBinding().topFl.height.toFloat()).alpha(0f).start()
            getBinding().bottomLl.animate().translationY(getBinding().bottomLl.height.toFloat()).alpha(0f).start()
            // 设置全屏 Flag
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            controlsVisible = false
        }
    }

    fun updateFloatCoupon(mVoucher: VoucherDetail?) {
        // VIP users never see the coupon. Its content is cleared and the draggable ad view takes
        // its place.
        if (VipUtils.isAnyVip()) {
            getBinding().floatCoupon.visibility = View.GONE
            getBinding().dragView.visibility = View.VISIBLE
            getBinding().floatCoupon.clear()
            return
        }
        // A non-null voucher swaps the two views and binds the voucher; a null one leaves their
        // visibility as it was.
        if (mVoucher != null) {
            getBinding().floatCoupon.visibility = View.VISIBLE
            getBinding().dragView.visibility = View.GONE
            getBinding().floatCoupon.bind(this, mVoucher)
        }

        // These run even for a null mVoucher, so both click handlers are always set.
        getBinding().floatCoupon.setClickClose(FloatCouponClickLambda(0, this))
        getBinding().floatCoupon.setClickIcon(FloatCouponClickLambda(1, this))
    }

    override fun R(bean: Bean<Comic>) {
        // Stores the comic. The follow-up k0 call for comicId is the same one initData makes when
        // the comic is known but the chapter list is not.
        if (bean.code == 200 && bean.data != null) {
            this.comic = bean.data
            comicId?.let { id -> detailsViewModel.k0(id) }
        }
    }

    /**
     * Buys one chapter, then continues by type. -1 shows a top hint and requests the previous
     * chapter after 2 s; 0 reloads it right away; 1 shows a bottom toast and requests the next
     * chapter after 2 s. The request is built up front but is subscribed only when a network is
     * available.
     */
    fun buyChapter(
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
                // A non-200 result shows the message and stops: the chapter is not marked bought
                // and no reload runs.
                if (bean.code != 200) {
                    ToastHelper.showGlobalSuccessToast(bean.msg)
                    return
                }
                // onSuccess runs on the main thread (see observeOn below), so this Handler posts
                // the delayed requests to the main looper.
                val handler = Handler()
                when (type) {
                    -1 -> {
                        val topActivity = this@ComicReadActivity.activity
                        // 3 秒内只提示一次
                        val currentTimeMillis = System.currentTimeMillis()
                        // chapterHintTime is one timestamp for both the previous and next hints, so
                        // they share a single 3 s window. Example: shown at 10000 ms, a hint at
                        // 12500 is skipped, one at 13001 shows. 0 means never shown.
                        val lastTime = chapterHintTime
                        val canShow: Boolean
                        if (0L == lastTime) {
                            chapterHintTime = currentTimeMillis
                            canShow = true
                        } else {
                            canShow = currentTimeMillis - lastTime > 3000L
                            if (canShow) {
                                chapterHintTime = currentTimeMillis
                            }
                        }
                        val message = "正在加载上一话"
                        if (canShow && message != "") {
                            val binding = ToastLoaddingBinding.inflate(LayoutInflater.from(topActivity))
                            binding.text.text = message
                            val host = topActivity!!
                            try {
                                val group = host.window.decorView.rootView as ViewGroup
                                // No hint view is added when the decor root already has four or
                                // more children.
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
                                    params.topMargin = -offset
                                    group.addView(binding.root)
                                    binding.ll.animate().translationY(offset.toFloat())
                                        .setListener(LoadingToastListener(binding, group)).start()
                                }
                            } catch (e2: Exception) {
                                e2.printStackTrace()
                            }
                        }
                        // The 2 s delay runs whether or not the hint was shown.
                        handler.postDelayed({ readViewModel.getPrev(chapterList.work_id!!, chapterList.chapter_id!!) }, 2000L)
                    }
                    0 -> readViewModel.u0(chapterList.work_id!!, chapterList.chapter_id!!)
                    1 -> {
                        val toastContext: Context = this@ComicReadActivity.activity
                        // 3 秒内只提示一次
                        val currentTimeMillis = System.currentTimeMillis()
                        val lastTime = chapterHintTime
                        val canShow: Boolean
                        if (0L == lastTime) {
                            chapterHintTime = currentTimeMillis
                            canShow = true
                        } else {
                            canShow = currentTimeMillis - lastTime > 3000L
                            if (canShow) {
                                chapterHintTime = currentTimeMillis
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
                            // The toast view spans the full screen width and is 42 dp tall, as
                            // computed above.
                            val params = FrameLayout.LayoutParams(widthPixels, toastHeight)
                            params.setMargins(0, 0, 0, 0)
                            binding.ll.layoutParams = params
                            toast.view = binding.root
                            if (message != "") {
                                binding.text.text = message
                                toast.show()
                            }
                        }
                        handler.postDelayed({ readViewModel.getNext(chapterList.work_id!!, chapterList.chapter_id!!) }, 2000L)
                    }
                }
                // startBuy is true only for the automatic points purchase from checkChapterAccess.
                // That path opens no dialog, so there is nothing to dismiss and the pending
                // auto-buy choice is not sent.
                if (!startBuy) {
                    if (pendingReload) {
                        autoBuyViewModel.T(if (autoBuyEnabled) "1" else "0")
                        pendingReload = false
                    }
                    buyChapterDialog?.dialog?.dismiss()
                }
                // Marking the chapter bought in place lets isChapterReadable pass for it without
                // fetching the list again.
                chapterList.is_buy = 1
                val helper = dataHelper
                val boughtChapterId = chapterList.chapter_id
                if (boughtChapterId != null) {
                    // The catalog row of the bought chapter is redrawn so its lock state updates.
                    dataHelper.a().notifyItemChanged(helper.c(boughtChapterId))
                }
                // Event 114 carries "work_id/chapter_id" as a single string.
                org.greenrobot.eventbus.EventBus.getDefault().post(
                    com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(114, "${chapterList.work_id}/${chapterList.chapter_id}")
                )
            }

            override fun onError(thr: Throwable) {
            }
        }
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo counts as no network.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        if (!(activeNetworkInfo?.isAvailable ?: false)) {
            // Without a network, the callback's onError (which does nothing) runs, event 99 is
            // posted, and no request is made.
            callback.onError(Throwable())
            org.greenrobot.eventbus.EventBus.getDefault().post(
                com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(99, null)
            )
        } else {
            // The request runs on the io scheduler and the result is delivered on the main thread,
            // where the views are touched.
            rs.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(
                CallbackObserver(callback)
            )
        }
    }

    override fun T(bean: Bean<FinishTaskBean>) {
        // On code 200, taskId "1" posts event 122. While isBookmarked is set, myTaskViewModel.e0
        // is called with "22" and "0".
        if (bean.code == 200) {
            if (bean.data?.taskId == "1") {
                val eventMessage: EventMessage<String?> =
                    EventMessage<String?>(122, null)
                EventBus.getDefault().post(eventMessage)
            }
            if (isBookmarked) {
                myTaskViewModel.e0("22", "0")
            }
        }
    }

    override fun showCommonData(bean: Bean<Any>) {
        // Any response here triggers a user-info refresh, whatever its code.
        userRefreshViewModel.n0()
    }

    override fun showWatchAdUnlock(bean: Bean<Int>) {
        DataUtils.log(bean)
        // Stores the count under "unLockTimes", or 0 when data is null. showUnlockDialog and the
        // buy dialog's close action read it, with 2 as the default when it is missing.
        if (bean.code == 200) {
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

    override fun Y(bean: Bean<VipListBean>) {

    }


    /**
     * 请求获取章节详情
     */
    override fun showPrevChapter(bean: Bean<ChapterDetails>) {
        // Puts a previous chapter in front of the loaded pages. A chapter already in
        // chapterPositions is ignored, so a repeated preload does not add its pages twice.
        if (bean.code == 200 && bean.data != null) {
            buildContentList(bean.data!!)?.let { chapters ->
                // 更新所有现有章节的位置（增加新章节的数量）
                if (chapterPositions[bean.data!!.chapter_id] == null) {
                    // Every known chapter moves back by the inserted size before the new one is
                    // stored at 0. Example: an 8-item chapter shifts one stored at 0 to 8.
                    chapterPositions.forEach { (key, value) ->
                        chapterPositions[key] = value + chapters.size
                    }
                    chapterPositions[bean.data!!.chapter_id!!] = 0
                    imageAdapter?.run {
                        items.addAll(0, chapters)
                        notifyItemRangeInserted(0, chapters.size)
                        // After the insert, every item from 0 to itemCount is redrawn, so page
                        // views that moved are bound again.
                        notifyItemRangeChanged(0, itemCount - 0)
                    }

                }
            }
        }
    }

    /**
     * 更新工具栏可见性
     */
    fun updateNightMode() {
        // isNightMode picks one of two icons for ivMore, and moreLayout fades to alpha 1 or 0.
        if (isNightMode) {
            binding.ivMore.setImageResource(2131492973)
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
        // Mode 0 gets one icon and any other mode gets the second.
        if (brightnessMode == 0) {
            binding.ivNightMode.setImageResource(2131492970)
        } else {
            binding.ivNightMode.setImageResource(2131492969)
        }
    }


    /**
     * Fills in and returns chapterDetails.content itself, which it changes in place. Each page
     * gets the chapter id, title, index and the page count. A copy of the last page with type 1 is
     * then added as the end page. Example: 8 pages get positions 0–7 and count 8, and the list
     * grows to 9 items. Null content returns null, and callers skip the chapter.
     */
    fun buildContentList(chapterDetails: ChapterDetails): List<ChapterDetails.Content>? {
        val contentList = chapterDetails.content ?: return null
        contentList.forEachIndexed { index, content ->
            content.id = chapterDetails.chapter_id
            content.title = chapterDetails.title
            content.position = index
            content.count = contentList.size
        }
        if (contentList.isNotEmpty()) {
            // 复制最后一页作为章节结尾页
            val tailContent =
                DataUtils.copy(
                    contentList[contentList.size - 1],
                    ChapterDetails.Content::class.java
                )
            // The copy is added only when DataUtils.copy returns an object; otherwise the chapter
            // has no end page.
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
            // The header, seek bar, catalog and history update only when the position changes;
            // a newly loaded chapter resets currentPosition to -1, so its first page counts.
            if (position != currentPosition) {
                binding.topTvName.text = content.title
                val progressText = (content.position + 1).toString() + "/" + content.count
                binding.tvProgress.text = (progressText)
                binding.sbProgress.max = (content.count - 1)
                binding.sbProgress.progress = (content.position)
                content.id?.let { chapterId ->
                    val catalogView = getDataHelper()
                    catalogView.adapter.selectItem(catalogView.indexOfChapter(chapterId))
                }

                // Saving the history is started in lifecycleScope on CoroutineDispatchers.io, off
                // the main thread, and stops with the activity.
                j.o0(
                    lifecycleScope,
                    CoroutineDispatchers.io,
                    0,
                    RecordHistoryJob(this, content, null),
                    2,
                    null
                )
                currentPosition = position
            }
            // Preloading runs only on a move into a different chapter. Example: scrolling within
            // chapter A does nothing; the first page of B, with shouldPreload true, requests B's
            // neighbours. showDetails passes false, so opening a chapter only records its id.
            if (!chapterKey.equals(content.id)) {
                if (shouldPreload) {
                    preloadChapters()
                }
                chapterKey = content.id
            }
        }
    }


    fun setupReader() {
        val comicId = comic?.id
        try {
            // The history row must match the comic id, and its Uid must equal
            // AppStore.currentBookId or be empty. If any step throws (a null session, or a
            // unique() that finds more than one row), the result is treated as no history.
            val queryBuilder = DatabaseHolder.session!!
                .getDtoComicHistoryDao().queryBuilder()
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
        if (comicHistory == null) {
            comicHistory = DtoComicHistory()
        }

        dataHelper.setComic(comic)
        chapterList?.let {
            dataHelper.setChapters(it)
        }
        // Tapping a catalog row for a status-1 chapter opens login when logged out. Every other
        // tap goes through openChapter and its access check.
        dataHelper.adapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ItemViewCatalogBinding, ChapterList> {
            override fun onItemClick(view: View?, binding: ItemViewCatalogBinding, listItem: ChapterList, pos: Int) {
                if (listItem.status == 1 && userInfo == null) {
                    ShanYanUtils.openLoginAuth(getActivity())
                    return
                }
                openChapter(listItem, pos)
            }
        }

        var position = chapterId?.let { chapterId ->
            dataHelper.indexOfChapter(chapterId)
        } ?: 0
        // indexOfChapter may return a negative value for an unknown id; the start falls back to 0.
        if (position < 0 ) {
            position = 0
        }
        dataHelper.adapter.selectItem(position)
        imageAdapter = ComicImageViewAdapter(getActivity())
        layoutManager = LinearLayoutManager(getActivity())
        binding.h.layoutManager = layoutManager
        binding.h.adapter = imageAdapter
        binding.h.setEnableScale(true)
        // PageTouchListener and ReadScrollListener get the activity, and the swipe layout gets a
        // ChapterSwipeListener for refresh and load-more.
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
        // Only mode 1 sets the window brightness. Example: a stored 128 gives 128/255 ≈ 0.50.
        if (brightnessMode == 1) {
            val window = getActivity().window
            val attributes = window.attributes
            attributes.screenBrightness = pageIndex2 / 255.0f
            window.attributes = attributes
        }
        binding.x.max = 255
        binding.x.progress = pageIndex2
        binding.x.setOnSeekBarChangeListener(BrightnessSeekListener2(this))
        //黑夜模式
        isNightMode = getActivity().getSharedPreferences("night", MODE_PRIVATE).getBoolean("night", false)
        updateNightMode()
        binding.n.setOnClickListener(ReadSettingsClickListener(1, this))

        chapterIndex = 0
        // The catalog index is used directly on chapterList, so the two lists must be in the same
        // order.
        currentChapter = chapterList!!.get(position)
        val workId = currentChapter?.work_id
        val currentChapterId = currentChapter?.chapter_id
        readViewModel.loadChapter(workId!!, currentChapterId!!)

        //最近阅读
        getActivity().getSharedPreferences("readStatus", MODE_PRIVATE).edit().run {
            // Marks that the reader is open; onDestroy writes false under the same key.
            putBoolean("readStatus", true)
            apply()
        }
    }

    override fun b(bean: Bean<Any>) {
        if (bean.code == 200) {
            // On success the text is run through StringCodec.decodeWithSalt with "lf" before it is
            // shown, as the other toasts here do.
            ToastHelper.showInfoToast(getActivity(), getString(R.string.comment_hint0)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
        } else {
            // On failure the sent text goes back into the input with the cursor at its end, ready
            // to send again. commentText is set by ivSend before the request, so the !! holds on
            // this path.
            binding.etComment.setText(commentText)
            binding.etComment.setSelection(commentText!!.length)
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    fun showControls() {
        // The reverse of hideControls: both bars return to translation 0 and alpha 1, and the
        // fullscreen flag is cleared.
        if (!controlsVisible) {
            controlsVisible = true
            binding.topFl.animate().translationY(0f).alpha(1f).start()
            binding.bottomLl.animate().translationY(0f).alpha(1f).start()
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    override fun showDetails(bean: Bean<ChapterDetails>) {
        // Code 200 replaces all loaded pages with this chapter. If the saved history is for the
        // same chapter and its position is in range, the list scrolls there; otherwise it starts
        // at 0. Example: history at position 5 of a 12-item list scrolls to 5, and position 20
        // falls back to 0.
        if (bean.code == 200 && bean.data != null) {
            chapterDetails = bean.data
            var imageList: List<ChapterDetails.Content>? = buildContentList(bean.data!!)
            imageList?.let {
                chapterPositions.clear()
                chapterPositions[bean.data?.chapter_id!!] = 0
                imageAdapter?.setItems(it)
                // Set to -1 so selectChapterItem treats the page as new and refreshes the header,
                // seek bar, catalog and history.
                currentPosition = -1
                val position = if (comicHistory != null && comicHistory!!.chapterId == bean.data?.chapter_id) comicHistory?.chapterPosition!! else 0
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
                currentPosition = -1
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
        // Runs for every response, so a pull to refresh or load more always springs back.
        finishLoading()
    }

    fun preloadChapters() {
        // Both neighbours are requested only when a page is current, the neighbour is readable,
        // and it is not loaded yet. A missing neighbour is skipped.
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

    fun isChapterReadable(chapter: ChapterList?): Boolean {
        // A null chapter counts as readable. Example: status 1 with isvip 1 and is_buy 0 is
        // locked; isvip 2, or is_buy 1, is readable.
        if (chapter?.status == 1) {
            if (userInfo == null) {
                return false
            }
            return userInfo!!.isvip > 1 || chapter.is_buy != 0
        }
        return true
    }

    override fun e(bean: Bean<VoucherDetail>) {
        // On code 200 the voucher updates the floating coupon, is posted as event 136 and is
        // stored. If x asked for it, the coupon dialog is shown once. The flag is cleared first,
        // so a second response does not show it again.
        if (bean.code == 200) {
            updateFloatCoupon(bean.data)
            EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<VoucherDetail?>(136, bean.data))
            voucherDetail = bean.data
            val voucherFlag = isAutoBuy
            if (voucherFlag) {
                val couponDialog = com.bytedance.sdk.commonsdk.biz.proguard.d.b(activity, bean.data)
                this.isAutoBuy = false
                couponDialog.b = {}
                couponDialog.a = {}
                // The dialog's check is made before showing it, and PageShow with couponShow is
                // logged only when it is shown.
                if (!couponDialog.d_3.c()) {
                    couponDialog.d_3.f()
                    val map = mutableMapOf<String, String>()
                    (map as MutableMap<String, String>).put("couponShow", "newCouponYD")
                    val data = JSONObject(map as Map<*, *>)
                    JsonHelper.toJson(data)
                    AppLog.onEventV3("PageShow", data)
                }
            }
        }
    }
    @SuppressLint("SetTextI18n")
    fun showBuyChapterDialog(chapterList: ChapterList?, action: Int) {
        currentChapter = chapterList
        chapterIndex = action
        // Each opening asks voucherViewMode.p again, so e can update the dialog's voucher.
        voucherViewMode.p()
        BuyChapterV4Dialog(this@ComicReadActivity).apply {
            this@ComicReadActivity.buyChapterDialog = this
            voucher = this@ComicReadActivity.voucherDetail
            // 设置列表数据
            buildItemList()

            // Closing the dialog loads reward ad scene 1 while unlock chances remain (2 when never
            // stored), and logs the click first. With none left it opens the unlock dialog
            // instead.
            onCloseListener = {
                if (this@ComicReadActivity.activity.getSharedPreferences("unLockTimes", Context.MODE_PRIVATE)
                        .getInt("unLockTimes", 2) > 0) {
                    val data = JSONObject(a.N(
                        "whitePayPop",
                        "key",
                        "whitePayPop",
                        "videoPlayClick"
                    ))
                    JsonHelper.toJson(data)
                    AppLog.onEventV3("pageClick", data)

                    this@ComicReadActivity.loadAdvertisement(1, true)
                } else {
                    this@ComicReadActivity.showUnlockDialog()
                }
            }

            onVoucherSelected = { v -> //onVoucherSelected回调
                this@ComicReadActivity.voucherDetail = v
            }

            // The dialog gets the action as its selected index; checkChapterAccess passes -1, 0 or
            // 1.
            this.selectedIndex = action
            chapter = chapterList
            show()

            // Once a buy dialog is shown, the running 15 s countdown stops. isCountingDown is not
            // cleared here.
            this@ComicReadActivity.countDownTimer?.cancel()
        }

        val data = JSONObject(a.M(
            "readPageShow",
            "lock_vip_pop"
        ))
        JsonHelper.toJson(data)
        AppLog.onEventV3("PageShow", data)
    }

    override fun f0(bean: Bean<String>) {
        // An order string is passed to the PayUtils method chosen by platformId: 2, then 5 or 7,
        // then 19 (with "readPay"), with a fallback for every other id. A 200 response with null
        // data does nothing.
        if (bean.code == 200) {
            if (bean.data == null) {
                return
            }
            when(platformId) {
                2-> {
                    getPayUtils().f(bean.data)
                }
                5, 7 -> {
                    getPayUtils().g(bean.data)
                }
                19-> {
                    getPayUtils().e(bean.data, "readPay")
                }
                else-> {
                    getPayUtils().a(bean.data)
                }
            }
        }else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    fun showCollectPopup() {
        val dialog = com.bytedance.sdk.commonsdk.biz.proguard.d.e(activity, "")
        // Each label is run through StringCodec.decodeWithSalt with "lf" before it is set, and an
        // empty string is used when the lookup yields null.
        dialog.d_3.d.text = getString(R.string.collect_tip)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.f.text = getString(R.string.cancan)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.e.text = getString(R.string.cancel)?.let {
            StringCodec.decodeWithSalt(it, "lf")
        } ?: ""
        dialog.d_3.c.visibility = View.VISIBLE
        dialog.d_3.c.setOnClickListener { ReadActivityClickLambda(1, this).invoke() }
        // Confirming follows the comic and closes the reader; cancelling only closes it.
        dialog.b = {
            // 确定关闭弹窗
            ReadActivityClickLambda(0, this).invoke()
        }
        dialog.c = { ReadActivityClickLambda(2, this).invoke() }

        dialog.a {}

        // The dialog's b is called with "collectPopShow" and the comic id.
        dialog.b("collectPopShow", comicId)
    }

    override fun finish() {
        // The transition is set after super.finish, and only when the reader was opened with
        // "fade".
        super.finish()
        if (isLoading2) {
            overridePendingTransition(
                R.anim.read_alpha_in,
                R.anim.read_alpha_out
            )
        }
    }

    fun showCoMemberPrompt() {
        // The helper is created on the first prompt. Each call sets its c_3 callback again, which
        // refreshes the user info.
        if (brightnessHelper == null) {
            brightnessHelper = com.bytedance.sdk.commonsdk.biz.proguard.d.l(activity)
        }
        brightnessHelper?.apply {
            c_3 = {
                userRefreshViewModel.n0()
            }
        }
        brightnessHelper?.a()
    }

    override fun showNextChapter(bean: Bean<ChapterDetails>) {
        // Adds a next chapter after the loaded pages. It then runs the non-VIP popup and ad checks
        // and counts the response in pageCount.
        if (bean.code == 200) {
            if (bean.data != null) {
                // 使用 buildContentList 方法
                val newItems = buildContentList(bean.data!!)
                if (newItems != null) {
                    imageAdapter?.apply {

                        // Skipped when the list is empty or the chapter is already loaded.
                        // Example: 11 items loaded means the new chapter starts at 11, the old
                        // itemCount.
                        if (itemCount > 0 && (chapterPositions[bean.data!!.chapter_id] == null)) {
                            val ln = itemCount
                            chapterPositions[bean.data!!.chapter_id!!] = ln
                            appendItems(newItems ?: emptyList())
                        }
                    }
                }

                // 检查是否为VIP用户
                if (VipUtils.isNotVip()) {
                    // For a non-VIP user, a comic with free 0 and a chapter with status 0 call
                    // s6.h.b when pageCount is 0, 5, 10 and so on.
                    if (comic?.free == 0 && (bean.data?.status == 0) && (pageCount % 5 == 0)) {
                        com.bytedance.sdk.commonsdk.biz.proguard.s6.h.b(activity)
                    }

                    if (shouldShowPayPopup && pageCount % 2 == 0) {
                        loadAdvertisement(3, false)
                    }
                }

                pageCount++
                if (VipUtils.isAnyVip()) {
                    if (pageCount == 3) {
                        // 请求第3个章节事件
                        val data = JSONObject(a.N(
                            "requestSecond",
                            "attr",
                            "requestSecond",
                            comicId
                        ).apply {
                            put("userVip", AppStore.userInfo?.isvip.toString())
                        })
                        JsonHelper.toJson(data)
                        AppLog.onEventV3("ReadPageClick", data)
                    }
                } else {
                    if (pageCount == 2) {
                        // 请求第二个章节事件
                        val data = JSONObject(a.N(
                            "requestSecond",
                            "attr",
                            "requestSecond",
                            comicId
                        ).apply {
                            put("userVip", AppStore.userInfo?.isvip.toString())
                        })
                        JsonHelper.toJson(data)
                        AppLog.onEventV3("ReadPageClick", data)
                    }
                }
            }
        }
    }
    
    fun showVipDialog() {
        // Builds the dialog only when none exists. A non-VIP user sees it only for a chapter with
        // vipComic 1; for a VIP user it is dismissed and cleared. Any exception is caught and
        // ignored.
        try {
            if (loadingDialog == null) {
                loadingDialog = j.U(DialogVipBinding::inflate).apply {
                    setOnBind {}
                }
                if (!VipUtils.isAnyVip()) {
                    if (chapterDetails?.vipComic == 1) {
                        loadingDialog?.showIfNotAdded(supportFragmentManager)
                    }
                } else {
                    if (loadingDialog?.isDialogShowing() == true) {
                        loadingDialog?.dismiss()
                    }
                    loadingDialog = null
                }
            }
        } catch (e: Exception) {
            e.message
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(message: EventMessage<Any>) {
        when (message.code) {
            // Event 103 refreshes the user, calls requestAdUnlock with "2" and 1, and arms the
            // auto-play dialog for a new user.
            103 -> {
                userRefreshViewModel.n0()
                readViewModel.G("2", 1)
                if (AppStore.userInfo?.isNewUser == 1) {
                    isAutoPlay = true
                }
            }

            // Follow state changes only when the event's id matches this comic.
            108 -> if (message.data as String == comic?.id) comic?.isFollow = 1
            109 -> if (message.data as String == comic?.id) comic?.isFollow = 0
            110 -> {
                // A "readPay" success reloads the current chapter (if one was shown), logs the pay
                // event with the buy dialog's selection, then shows the co-member prompt or the
                // refresh dialog, the same way r0 does for order status 1.
                if (message.data == "readPay") {
                    if (chapterDetails != null && comicId != null) {
                        readViewModel.u0(comicId!!, currentChapter?.chapter_id.toString())
                    }
                    val dialog = buyChapterDialog
                    val selected = dialog?.getSelectedItem()
                    val bookId = comicId
                    val payPlatform = platformId.toString()
                    // Report the pay event to analytics
                    val params: MutableMap<String, Any?> = LinkedHashMap()
                    if (selected != null) {
                        // Type 1 items are logged as pay_gold. Other items are logged as pay_vip,
                        // as their title, or as "lifeBookVip" when story_ext has a name.
                        if (selected.type == 1) {
                            params["pay_gold"] = selected.title
                        } else {
                            if (selected.story_ext?.name == null) {
                                params["pay_vip"] = selected.title
                            } else {
                                params["pay_vip"] = "lifeBookVip"
                            }
                        }
                        params["pack_price"] = selected.price
                    }
                    if ("buyChapterDialog" == "comicDownGold") {
                        params["goldpayPositon"] = "buyChapterDialog"
                    } else {
                        params["pay_positon"] = "buyChapterDialog"
                    }
                    params["book_id"] = bookId
                    params["pay_platform"] = payPlatform
                    val json = JSONObject(params)
                    JsonHelper.toJson(json)
                    AppLog.onEventV3("pay", json)
                    if (AppStore.config.coMember == "1" && coMemberPending) {
                        showCoMemberPrompt()
                    } else {
                        showRefreshDialog()
                    }
                }
            }
            131 -> {
                userRefreshViewModel.n0()
            }
            120 -> {
                // Event 120 reloads the current chapter, but only after some chapter has been
                // shown for a known comic.
                if (chapterDetails != null && comicId != null) {
                    readViewModel.u0(comicId!!, currentChapter?.chapter_id.toString())
                }
            }

        }
    }


    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent
    ): Boolean {
        // repeatCount 0 means a held back key opens the popup only once; returning true keeps the
        // activity open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.repeatCount == 0 && userInfo != null && comic?.isFollow == 0 && followPromptEnabled) {
            showCollectPopup()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Both stored animators are paused with the activity and started again in onResume.
        isFirstLoad = false
        fadeAnimator?.pause()
        bottomBarAnimator?.pause()
    }

    override fun onResume() {
        super.onResume()
        isFirstLoad = true
        // Back from a payment app: the pay controller's b runs and, except for platform 19, a
        // dialog is shown whose confirm calls v0 with the comic id. isPreloading stays set until
        // r0 sees code 200.
        if(isPreloading){
            buyChapterDialog?.payController?.b()
            if (platformId != 19) {
                val onConfirm: () -> Unit = { getPayViewModel().v0(comicId) }
                val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(e0.c)
                fragment.setOnBind(d0(fragment, onConfirm))
                fragment.showIfNotAdded(supportFragmentManager)
            }
        }
        // Shown on each resume while isAutoPlay is set; loadAdvertisement clears the flag.
        if(isAutoPlay){
            val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(com.bytedance.sdk.commonsdk.biz.proguard.i6.x.c)
            fragment.setOnBind(com.bytedance.sdk.commonsdk.biz.proguard.i6.w(fragment, this))
            fragment.showIfNotAdded(supportFragmentManager)
        }
        fadeAnimator?.start()
        bottomBarAnimator?.start()
    }

    override fun onDestroy() {
        // The timer and feed ad are released and cleared. Event 102 is posted and readStatus is
        // set back to false.
        super.onDestroy()
        fadeAnimator?.cancel()
        bottomBarAnimator?.cancel()
        countDownTimer?.cancel()
        countDownTimer = null
        feedAd?.destroy()
        feedAd = null
        EventBus.getDefault().post(EventMessage<Any>(102, null))
        val editor = getActivity().getSharedPreferences("readStatus", MODE_PRIVATE).edit()
        editor.putBoolean("readStatus", false)
        editor.apply()
    }

    override fun r0(response: Bean<PayResult>) {
        // On code 200, order status 1 reloads the chapter, refreshes vouchers, logs the pay event
        // and prompts. Status 2 opens ServiceChatActivity. isPreloading is cleared for any status.
        if (response.code == 200) {
            when (response.data?.orderStatus) {
                1 -> {
                    comicId?.let { readViewModel.u0(it, currentChapter?.chapter_id.toString()) }
                    voucherViewMode.p()

                    try {
                        val dialog = buyChapterDialog
                        val selected = dialog?.getSelectedItem()
                        val bookId = comicId
                        val payPlatform = platformId.toString()
                        // Report the pay event to analytics
                        val params: MutableMap<String, Any?> = LinkedHashMap()
                        if (selected != null) {
                            if (selected.type == 1) {
                                params["pay_gold"] = selected.title
                            } else {
                                if (selected.story_ext?.name == null) {
                                    params["pay_vip"] = selected.title
                                } else {
                                    params["pay_vip"] = "lifeBookVip"
                                }
                            }
                            params["pack_price"] = selected.price
                        }
                        if ("buyChapterDialog" == "comicDownGold") {
                            params["goldpayPositon"] = "buyChapterDialog"
                        } else {
                            params["pay_positon"] = "buyChapterDialog"
                        }
                        params["book_id"] = bookId
                        params["pay_platform"] = payPlatform
                        val json = JSONObject(params)
                        JsonHelper.toJson(json)
                        AppLog.onEventV3("pay", json)
                    } catch (e: Exception) {
                        JsonHelper.toJson(e)
                    }
                    if (AppStore.config.coMember == "1" && coMemberPending) {
                        showCoMemberPrompt()
                    } else {
                        showRefreshDialog()
                    }
                }

                2 -> {
                    ActivityStack.startActivity(ServiceChatActivity::class.java)
                }
            }
            isPreloading=false
        }
    }

    override fun v0(response: Bean<List<PayItem>>) {
        // A list whose first id is "vip_time_limit_month" goes to extraPayItems; any other
        // non-empty list replaces payItems. An empty list changes nothing.
        if (response.code == 200) {
            val items = response.data
            if (!items.isNullOrEmpty()) {
                if (items[0].id == "vip_time_limit_month") {
                    AppStore.extraPayItems = items
                } else {
                    AppStore.payItems = items
                }
            }
        }
    }

    override fun x(response: Bean<InquireVoucher>) {
        // Voucher inquiry. An unreceived voucher arms isAutoBuy and is claimed through
        // voucherReceiverViewMode.b. A received voucher, or none at all, opens the unlock dialog.
        if (response.code == 200) {
            response.data?.let {
                if (it.received == 0) {
                    isAutoBuy = true
                    it.id?.let { couponId -> voucherReceiverViewMode.b(couponId.toInt()) }
                } else {
                    showUnlockDialog()
                }
            }
            if (response.data == null) {
                showUnlockDialog()
            }
        }
    }

    override fun y(response: Bean<String>) {
        // The chapter list is decoded by StringCodec, parsed as JSON, and setupReader then runs
        // with it.
        if (response.code == 200 && response.data != null) {
            val decoded = StringCodec.decodeDoubleBase64(response.data!!)
            chapterList = JsonHelper.fromJson(decoded, object : TypeToken<List<ChapterList>>() {})
            setupReader()
        }
    }



    override fun initData() {
        // The o(this) job is started in lifecycleScope through j.o0, before any view model is
        // created.
        j.o0(lifecycleScope, null, 0, o(this, null), 3, null)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        val mActivity = activity
        val topFl: FrameLayout = binding.topFl
        // Pad the top bar by the status bar height
        val resourceId = a.m(
            topFl, "binding.topFl", mActivity, "context", topFl, "view", mActivity, "context",
            "status_bar_height", "dimen", "android"
        )
        // The top bar is padded by the status bar height, or by -1 when the dimen is not found.
        val topSpace = if (resourceId > 0) {
            mActivity.resources.getDimensionPixelSize(resourceId)
        } else {
            -1
        }
        topFl.setPadding(0, topSpace, 0, 0)
        setStatusBarDark(true)

        ActivityStack.finishSameClassExcept(this)
        // Each reader starts with a new, empty chapter-details cache in AppStore.
        AppStore.chapterDetailsCache = HashMap<String, Bean<ChapterDetails>>()
        userInfo = AppStore.userInfo
        // Runs on every user-info change. A different user reloads the current chapter, and every
        // change refreshes the coupon, the preloads, the auto-buy flag, the catalog rows and the
        // ad state.
        AppStore.userInfoLiveData.observe(this, Observer<Any?> { value ->
            val bean = value as Bean<*>
            val userChanged = VipUtils.isUserInfoDifferent(userInfo, bean.data as UserInfo?)
            // 设置新的用户信息
            userInfo = bean.data as UserInfo?
            if (userChanged) {
                onUserChanged()
            }
            updateFloatCoupon(voucherDetail)
            preloadChapters()
            if (userInfo == null) {
                autoBuyEnabled = false
                activity
                val map = a.L("comicsId", comicId, "userId", "Unknow")
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                map.put("time", time)
            } else {
                // If the buy dialog is open when the user changes: a VIP clears chapterKey and
                // refreshes the dialog's buy view; anyone else gets a new dialog for the same
                // chapter and action.
                if (buyChapterDialog != null && buyChapterDialog!!.isShowing()) {
                    if (VipUtils.isAnyVip()) {
                        chapterKey = ""
                        buyChapterDialog?.buyView?.refresh()
                    } else {
                        showBuyChapterDialog(currentChapter, chapterIndex)
                    }
                }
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

            if (AppStore.config.adStatus == 1) {
                // Ads are decided only when the config's adStatus is 1. Logged-out users and isvip
                // at most 1, 6 or 9 follow the ad display setting; other levels have flAd cleared.
                if (userInfo == null || (userInfo!!.isvip <= 1 || userInfo!!.isvip == 6 || userInfo!!.isvip == 9)) {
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
            // The shared chapter list is taken over and cleared in AppStore, so a later reader
            // does not reuse it.
            AppStore.chapterList?.apply {
                chapterList = this
                AppStore.chapterList = null
            }

        }
        // Every view model is created here, so the calls after this block and all later callbacks
        // can use them.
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
        voucherReceiverViewMode =
            d.a(this, VoucherReceiveViewModelImpl::class.java)

        j.o0(lifecycleScope, null, 0, InitPagesCoroutine(), 3, null)
        voucherViewMode.p()
        advertisementViewModel.loadAdvertisements(29.toString())
        // Without a comic, the comic is fetched. With a comic but no chapters, the chapters are
        // fetched. With both, reading starts at once and ivDetails is hidden.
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
                        // An incomplete task "1" in the cached task list is passed to
                        // finishTaskViewModel.Q; other tasks are skipped.
                        if (task.complete_status == 0) {
                            finishTaskViewModel.Q("1")
                        }
                    }
                }
            }
        }
        shareDialog = ShareDialog(activity)

        comic?.let {
            // isFree is set only when the intent brought a comic.
            isFree = it.free == 1
        }

        userInfo?.let {
            // Users with isvip at most 1, or 9, get isAdShown true.
            isAdShown = it.isvip <= 1 || it.isvip == 9
        }
        j.o0(lifecycleScope, null, 0, i(this, null), 3, null)
        // Only these VIP levels can get the VIP dialog
        val hasSlipped = when (AppStore.userInfo?.isvip) {
            2, 3, 4, 5, 10 -> true
            else -> false
        }

        // The y(this) job runs only for these levels, and only when AppStore.vipDialogShown is not
        // set.
        if (hasSlipped && !AppStore.vipDialogShown) {
            j.o0(lifecycleScope, null, 0, y(this, null), 3, null)
        }
    }



    override fun f() {}

    override fun D(bean: Bean<UserInfo>) {}

    override fun a(e: Throwable) {}

    override fun s0(bean: Bean<String>) {}

    override fun l0(bean: Bean<Task>) {}

    override fun n0(bean: Bean<ComicDownloadBean>) {}


    // region life cycles

    override fun onCreate(savedInstanceState: Bundle?) {
        // 获取传递过来的参数
        intent.extras.let {
            // The extra is read before super.onCreate, so the enter transition is set before the
            // activity is set up.
            if (it != null) {
                this.isLoading2 = it.getBoolean("fade")
            }
        }
        if (this.isLoading2) {
            // 设置Activity的转场动画
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out)
        }
        super.onCreate(savedInstanceState)
    }

    // endregion

    // region overridden

    /**
     * 点击事件
     */
    override fun onClick(v: View) {
        // Each case handles one view's click; views not listed do nothing.
        when (v.id) {
            /*关闭阅读*/
            R.id.iv_back -> {
                // Leaving shows the follow popup under the same conditions as the back key;
                // otherwise the reader finishes at once.
                val comic = this.comic
                // 应该提示是否关注
                if (this.userInfo != null && comic != null && comic.isFollow == 0 && this.followPromptEnabled) {
                    this.showCollectPopup()
                } else {
                    this.finish()
                }
            }

            R.id.iv_menu -> {
                // The panels, catalog and share sheet open only once a chapter list exists; each
                // hides the bars first.
                if (chapterList != null) {
                    hideMenu()
                    /*如果亮度调整栏没有显示，就显示*/
                    if (!brightnessShown) {
                        brightnessShown = true
                        // Moving the panel up by its own height brings it into view;
                        // hideBrightness returns it to 0.
                        binding.clBrightness.animate()
                            .translationY(-binding.clBrightness.height.toFloat())
                            .alpha(1.0f)
                            .start()
                    }
                }
            }

            /*定时关闭*/
            R.id.ll_timing_close_comic -> {
                ToastHelper.showSuccessToast(
                    getActivity(),
                    StringCodec.decodeWithSalt(getString(R.string.coming_soon), "lf")
                )
            }

            /*目录*/
            R.id.ll_catalog -> {
                if (chapterList != null) {
                    hideMenu()
                    getDataHelper().i()
                }
            }

            /*进度栏*/
            R.id.ll_adjustment_font_color -> {
                if (chapterList != null) {
                    hideMenu()
                    if (!isBottomBarVisible) {
                        isBottomBarVisible = true
                        binding.llProgress.animate()
                            .translationY(-binding.llProgress.height.toFloat())
                            .alpha(1.0f)
                            .start()
                    }
                }
            }

            /*转发*/
            com.bytedance.sdk.djx.djxsdk_core.R.id.iv_share -> {
                if (chapterList != null) {
                    hideMenu()
                    shareDialog?.bottomSheet?.f()
                }
            }

            /*上一章*/
            R.id.previousChapter -> {
                // The previous chapter goes through loadChapter, which checks access. Without one,
                // a "no previous chapter" toast is shown.
                val previous = this.getDataHelper().d()
                if (previous != null) {
                    previous.chapter_id?.let { chapterId ->
                        val index = this.getDataHelper().c(chapterId)
                        this.loadChapter(previous, index)
                    }
                } else {
                    ToastHelper.showSuccessToast(
                        getActivity(),
                        StringCodec.decodeWithSalt(getString(R.string.no_previous_chapter), "lf")
                    )
                }
            }

            /*下一章*/
            R.id.nextChapter -> {
                // The same flow as the previous chapter, using the next chapter and its own toast.
                val next = this.getDataHelper().b()
                if (next != null) {
                    next.chapter_id?.let { chapterId ->
                        val index = this.getDataHelper().c(chapterId)
                        this.loadChapter(next, index)
                    }
                } else {
                    ToastHelper.showSuccessToast(
                        getActivity(),
                        StringCodec.decodeWithSalt(getString(R.string.no_next_chapter), "lf")
                    )
                }
            }


            /*去详情页*/
            R.id.rlComic -> {
                val bundle = Bundle()
                bundle.putString("id", comicId)
                ActivityStack.startActivity(ComicDetailsActivity::class.java, bundle)
            }
            //除去遮罩
            R.id.maskClick -> {

                val activity = getActivity()
                // The preference file and key are both the class name plus "mask"; the value true
                // is written, then the mask is hidden.
                val format1 = ComicReadActivity::class.java.name + "mask"
                val sharedPreferences = activity.getSharedPreferences(format1, 0)
                val edit = sharedPreferences.edit()
                edit.putBoolean(format1, true)
                edit.apply()

                binding.ivMask.visibility = View.GONE


                if (chapterList != null) {
                    hideMenu()
                }
            }

            R.id.ivSend -> {
                val content = binding.etComment.text.toString()
                this.commentText = content.trim()
                // Empty input after trimming shows a toast. Otherwise the comment is sent for the
                // comic and the current page's chapter, and the input is cleared and the keyboard
                // hidden at once. b restores the text if the post fails.
                if (this.commentText!!.isNotEmpty()) {
                    this.commentViewModel.a(
                        this.comicId!!, this.currentContent!!.id!!, this.commentText!!
                    )
                    binding.etComment.setText("")
                    val content = binding.etComment
                    val systemService =
                        content.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    val inputMethodManager = systemService as InputMethodManager
                    if (inputMethodManager.isActive) {
                        inputMethodManager.hideSoftInputFromWindow(content.windowToken, 0)
                    }
                } else {
                    ToastHelper.showGlobalSuccessToast(
                        StringCodec.decodeWithSalt(getString(R.string.input_null), "lf")
                    )
                }
            }

            R.id.ll_comment -> {

                // 如果用户存在
                if (this.userInfo != null) {

                    // 输入框聚焦并弹出键盘
                    val content = binding.etComment
                    val systemService =
                        content.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                    val inputMethodManager = systemService as InputMethodManager
                    content.requestFocus()
                    inputMethodManager.showSoftInput(content, 0)
                } else {
                    /*跳登录*/
                    ShanYanUtils.instance.openLoginAuth(getActivity())
                }
            }
        }
    }

    /**
     * 显示刷新弹窗
     */
    fun showRefreshDialog() {
        // Confirming the dialog refreshes the user info, so the observer picks up the new purchase
        // state.
        val onConfirm: () -> Unit = {
            userRefreshViewModel.n0()
        }
        val fragment = j.U(i0.c)
        fragment.applyOnBinding(h0(fragment, onConfirm, 0))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    /**
     * 显示解锁弹窗
     */
    fun showUnlockDialog() {
        val unLockTimes = getActivity().getSharedPreferences("unLockTimes", 0)
        // Unlock chances default to 2 when none were ever stored. Example: 2 opens the ad-unlock
        // dialog with that count; 0 opens the run-out dialog.
        val unlockTimesADNum = unLockTimes.getInt("unLockTimes", 2)


        val tag: String


        // 如果广告次数大于0
        if (unlockTimesADNum > 0) {
            // Each call builds a new fragment and replaces dialogFragment, so only the latest
            // dialog is tracked.
            val fragment = j.U(DialogUnlockChapterInflater)
            fragment.applyOnBinding(
                ComicReadActivityUnlockDialogInit(
                    fragment, this@ComicReadActivity, unlockTimesADNum
                )
            )
            dialogFragment = fragment
            tag = "adUnlock"
        } else {
            val fragment = j.U(
                UnlockChapter2Inflater
            )
            fragment.applyOnBinding(UnlockChapterDialogBinder(fragment, this@ComicReadActivity))
            dialogFragment = fragment
            /*没有广告次数了*/
            tag = "runOut"
        }

        // The PageShow event, tagged "adUnlock" or "runOut", is logged only when the new dialog is
        // not already showing.
        val showing = dialogFragment?.isDialogShowing
        if (!showing!!) {
            // 上报弹窗展示事件
            val eventMap = a.N("readPageShow", "key", "readPageShow", tag)
            val eventJson = JSONObject(eventMap)
            JsonHelper.toJson(eventJson)
            AppLog.onEventV3(
                "PageShow", eventJson
            )
        }
        // The dialog built above is put on screen (once, however often this runs).
        dialogFragment?.showIfNotAdded(supportFragmentManager)
    }

    /**
     * 悬浮广告数据的回调
     */
    override fun m0(bean: Bean<List<AD>>) {
        // 如果找到了广告信息且数据非空
        if (bean.code == 200 && !bean.data.isNullOrEmpty()) {
            // Only the first ad in the list is used: its icon, if any, goes on dragView with an
            // ad-specific click. Closing logs floatClose with the user's VIP level and hides the
            // view.
            bean.data?.let {
                val ad = it[0]
                val res = ad.icon
                if (res != null) {
                    binding.dragView.setImageResource(res)
                }
                binding.dragView.setCloseImageRes(R.mipmap.ic_close)
                binding.dragView.setClickIcon(ReadPageFloatClickAction(ad, this@ComicReadActivity))
                binding.dragView.setClickClose {
                    val eventMap = a.N("floatClose", "attr", "floatClose", comicId)
                    val user = AppStore.userInfo
                    eventMap["userVip"] = (user?.isvip).toString()
                    val eventJson = JSONObject(eventMap)
                    JsonHelper.toJson(eventJson)
                    AppLog.onEventV3(
                        "ReadPageClick", eventJson
                    )
                    binding.dragView.visibility = View.GONE
                }
            }
        }
    }

    /**
     * QQ 登录与分享的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these request codes are handed to Tencent with App.loginCallback; every result
        // still reaches super.
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * 获取购买特权的回调
     */
    override fun m(bean: Bean<Int>) {
        // On success the user info is refreshed and a checked-icon toast is shown.
        if (bean.code == 200) {
            userRefreshViewModel.n0()
            ToastHelper.showIconToast(
                getActivity(), R.mipmap.ic_checked,
                StringCodec.decodeWithSalt(getString(R.string.exchanged_vip_tv), "lf")
            )
        }
    }

    /**
     * 视频解锁次数的回调
     */
    override fun l(bean: Bean<VideoUnlockNum>) {
        // Code 200 with data replaces the unlock count stored in AppStore.
        if (bean.code == 200) {
            bean.data?.let {
                AppStore.videoUnlockNum = it
            }
        }
    }

    // endregion

    /**
     * Opens a chapter from the catalog or the previous/next buttons: it becomes the current one,
     * and it is requested only when it can be read (otherwise checkChapterAccess asks to log in or
     * to buy it).
     */
    fun loadChapter(chapter: ChapterList?, index: Int) {
        // A null chapter is ignored. Current chapter and index are stored before the access check,
        // so a purchase started from it acts on this chapter.
        if (chapter == null) return
        currentChapter = chapter
        chapterIndex = index
        if (checkChapterAccess(chapter, index)) {
            readViewModel.getChapterDetails(chapter.work_id!!, chapter.chapter_id!!)
        }
    }

    /** A catalog row: the catalog closes and its chapter opens. */
    fun openChapter(chapter: ChapterList, index: Int) {
        // The catalog drawer is closed first, if open; the chapter then goes through the same
        // access check as the buttons.
        if (dataHelper.d!!.c()) {
            dataHelper.d!!.b()
        }
        loadChapter(chapter, index)
    }

    /** A locked chapter answered with its first page: the buy dialog for it. */
    fun chapterPayment(chapterId: String?) {
        // The chapter is looked up by id in chapterList, then falls back to currentChapter, and
        // nothing happens if neither exists. The stored chapterIndex is passed as the action.
        val chapter = chapterList?.firstOrNull { it.chapter_id == chapterId } ?: currentChapter ?: return
        currentChapter = chapter
        checkChapterAccess(chapter, chapterIndex)
    }

    /** Ends the pull-to-refresh / load-more of the page list. */
    fun finishLoading() {
        // Called at the end of showDetails, whatever the response code.
        binding.z.springBack()
    }

    /** Hides the reader's bars before a panel, the catalog or the share sheet opens. */
    fun hideMenu() {
        // At present this only hides the top and bottom bars.
        hideControls()
    }

    /** Another user logged in or out: the current chapter is asked for again. */
    fun onUserChanged() {
        // The current chapter goes through the access check again, so a new user gets login,
        // purchase or pages as fits their rights.
        currentChapter?.let { loadChapter(it, chapterIndex) }
    }

    override fun c(bean: Bean<ChapterDetails>) {}

    /**
     * Errors are passed to a, which does nothing.
     */
    override fun onError(e: Throwable) = a(e)

    override fun onFollowResult(bean: Bean<String>) {
        // Only a 200 result changes the follow state; the event path in onEvent does the same for
        // events 108 and 109.
        if (bean.code == 200) comic?.isFollow = 1
    }

    override fun onUnfollowResult(bean: Bean<String>) {
        if (bean.code == 200) comic?.isFollow = 0
    }

    override fun X(bean: Bean<Any>) {}

    override fun h(bean: Bean<AppSetting>) {}

}

/* The reader's requests under the names the pieces call them; ReadViewModel's own names. */
private fun l.u0(work_id: String, chapter_id: String) = getChapterDetails(work_id, chapter_id)

/**
 * An extension function: if l ever had a member with this name, the member would be called
 * instead.
 */
private fun l.loadChapter(work_id: String, chapter_id: String) = getChapterDetails(work_id, chapter_id)

/**
 * Preloading the previous chapter requests it through getPrev, whose result showPrevChapter
 * prepends.
 */
private fun l.preloadPreviousChapter(work_id: String, chapter_id: String) = getPrev(work_id, chapter_id)

/**
 * Preloading the next chapter requests it through getNext, whose result showNextChapter appends.
 */
private fun l.preloadNextChapter(work_id: String, chapter_id: String) = getNext(work_id, chapter_id)

/**
 * initData and event 103 both call this with "2" and 1.
 */
private fun l.G(chapter_id: String, type: Int) = requestAdUnlock(chapter_id, type)

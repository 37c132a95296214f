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

class ComicReadActivity :
    BaseActivity<ActivityComicReadBinding>(),
    f, k, q1, t, x0, j2, b1, j1, b, m1, d3, g3, a2 {

    var isAdShown: Boolean = false
    var pageCount = 0

    var comicId: String? = null
    var chapterId: String? = null
    var chapterName: String? = null

    var currentPage = 0

    var detailsViewModel: g? = null
    private lateinit var readViewModel: l
    var chapterNavigator: r1? = null
    var commentViewModel: u? = null
    var userRefreshViewModel: c1? = null
    var originalPayViewModel: k1? = null

    var pageView: n1? = null
    var myTaskViewModel: e3? = null
    var autoBuyViewModel: h3? = null
    var voucherPresenter: y0? = null
    var unlockPresenter: k2? = null
    var catalogDialog: com.bytedance.sdk.commonsdk.biz.proguard.d.l? = null
    lateinit var payDialog: com.bytedance.sdk.commonsdk.biz.proguard.u6.b
    var comic: Comic? = null
    var chapterList: List<ChapterList>? = null
    var chapterDetails: ChapterDetails? = null
    var currentContent: ChapterDetails.Content? = null
    var currentChapter: ChapterList? = null
    private val chapterListLazy: MutableList<ChapterList> by lazy { mutableListOf<ChapterList>() }
    var currentPosition = 0
    /**
     * LinkedHashMap keeps the chapter keys in insertion order.
     */
    var chapterPageMap: MutableMap<String, Int> = LinkedHashMap()
    var dialogFragment: FastDialogFragment<*>? = null
    val lazyBinding = lazy {
        com.bytedance.sdk.commonsdk.biz.proguard.d.k(getActivity())
    }

    var readAdapter: ComicImageViewAdapter? = null

    var isBottomBarVisible = false

    var layoutManager: LinearLayoutManager? = null

    var brightnessShown = false
    var followPromptEnabled = true
    var isAutoBuyEnabled = false

    var isLoading = false
    var pageIndex = 1
    var isFirstLoad = true
    var userInfo: UserInfo? = null
    var isVip = false

    var payMode = 0
    var readPosition = 0
    var unlockTimes = 0
    var chapterIndex = 0

    var bottomBarAnimator: AnimatorSet? = null
    var brightnessMode = 0

    var isPaused = false
    var isFirstOpen = true

    var controlsVisible = false
    var fadeAnimator: AnimatorSet? = null

    var advertisement: AdvertisementContractImpl? = null

    var isMenuVisible = false

    var isHintShown = false
    var isNoticeShown = false

    var buyChapterDialog: BuyChapterV4Dialog? = null
    var shareDialog: ShareDialog? = null

    var isAdLoaded = false
    var isCountingDown = false
    var messageDialog: FastDialogFragment<*>? = null
    var countDownTimer: CountDownTimer? = null
    var feedAd: TTFeedAd? = null
    var comicHistory: DtoComicHistory? = null
    var voucherDetail: VoucherDetail? = null
    var isAuto = false
    var isPayPending: Boolean = false
    var coMemberPending = false
    var chapterKey = ""

    private val viewModel: UserCouponStatusViewModelImpl by lazy {
        // The context is held weakly because the view model can outlive this activity, and a
        // strong reference would keep the activity alive.
        val model = ViewModelProvider(this).get(UserCouponStatusViewModelImpl::class.java)
        // Bind the view model to this screen before it is used
        if (this is Activity) {
            model.contextRef = WeakReference(baseContext)
        } else if ((this as Any) is Fragment) {
            model.contextRef = WeakReference((this as Any as Fragment).context)
        }
        model.lifecycleOwner = this
        model.callback = this
        model.repository = model.createRepository()
        model
    }

    private val lazyBinding2: Lazy<PayUtils> = lazy {
        PayUtils(getActivity())
    }

    /**
     * Returns true when the chapter can be read right away; otherwise asks the user to log in,
     * buys it with points or shows the purchase view, and returns false.
     */
    private fun checkChapterAccess(chapter: ChapterList, action: Int): Boolean {
        // Every unreadable chapter returns false, including one bought here with points, so the
        // caller stops and waits for the purchase result instead of opening the chapter.
        val readable = isChapterReadable(chapter)
        var accessible = true
        if (!readable) {
            val user = userInfo
            if (user == null) {
                val fragment = j.U(s.c)
                fragment.setListener(com.bytedance.sdk.commonsdk.biz.proguard.i6.u(fragment))
                val activity = getActivity()
                // A dialog is shown only on a screen that is not finishing or destroyed, and only
                // if the same dialog is not already up, so repeated taps do not stack copies.
                if (!activity.isFinishing && !activity.isDestroyed && !fragment.isShowing()) {
                    fragment.showDialog(activity.supportFragmentManager)
                }
            } else if (!isAutoBuyEnabled) {
                showBuyChapterDialog(chapter, action)
            } else if (payMode != 0) {
                // The comparison is inclusive: a score of 30 buys a chapter priced 30, leaving 0.
                // A score of 29 shows the purchase view.
                if (user.score >= chapter.price) {
                    buyChapter(chapter, action, true)
                } else {
                    showBuyChapterDialog(chapter, action)
                }
            } else {
                showBuyChapterDialog(chapter, action)
            }
            accessible = false
        }
        return accessible
    }

    private fun hideHint() {
        if (isHintShown) {
            // The flag is cleared as the fade starts, not when it ends, so a second call during
            // the animation does nothing.
            getBinding().hintLayout.animate().translationY(0.0f).alpha(0.0f).start()
            isHintShown = false
        }
    }

    private fun hideNotice() {
        if (isNoticeShown) {
            getBinding().noticeLayout.animate().translationY(0.0f).alpha(0.0f).start()
            isNoticeShown = false
        }
    }

    /**
     * True when no countdown is running and the buy dialog is not showing.
     */
    private fun canShowPrompt(): Boolean {
        // A prompt is blocked while a countdown runs or while the buy dialog is on screen. A buy
        // dialog that was never created counts as not showing.
        if (!isCountingDown) {
            val dialog = buyChapterDialog
            if (dialog == null || !dialog.isDialogShowing()) {
                return true
            }
        }
        return false
    }

    private fun startCountDown() {
        // The flag is set before the timer starts, so canShowPrompt already returns false on the
        // first tick.
        isCountingDown = true
        // 15000 ms total with a 1000 ms interval gives about 15 ticks before the timer finishes.
        countDownTimer = a0(this, 15000L, 1000L).also { it.start() }
    }

    override fun B(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            // A 200 reply with no data shows the server message and leaves payDialog unchanged.
            if (checkoutCounter.data.isNullOrEmpty()) {

                val context = getActivity()
                val msg = checkoutCounter.msg
                if (context != null && !msg.isNullOrEmpty()) {
                    // One Toast is kept in a shared field and reused, so a new message replaces
                    // the visible text instead of queuing another toast.
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }

                return
            }


            // The non-null assertion holds because null and empty data returned above.
            val decryptedData = StringCodec.decodeDoubleBase64(checkoutCounter.data!!)


            // If the result is not a JSON array, gsonList is null and the list below stays empty.
            val gsonList = JsonHelper.fromJson(decryptedData, JsonArray::class.java)


            val counterV1Data = ArrayList<CheckoutCounter>()
            gsonList?.forEach { jsonElement ->
                val counterV1 = JsonHelper.fromJson(jsonElement.toString(), CheckoutCounter::class.java)
                if (counterV1 != null) {
                    counterV1Data.add(counterV1)
                }
            }

            // payDialog receives the list even when it is empty. The selection and the e() call
            // happen only when at least one entry parsed.
            payDialog.b(counterV1Data)
            if (counterV1Data.isNotEmpty()) {
                payDialog.c(buyChapterDialog?.getSelectedItem())
                payDialog.e()
            } else {
                val context = getActivity()
                val msg = checkoutCounter.msg
                if (context != null && !msg.isNullOrEmpty()) {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }
            }
        } else {
            // Any code other than 200 shows only the server message. Nothing is shown when there
            // is no context or the message is empty.
            val context = getActivity()
            val msg = checkoutCounter.msg
            if (context != null && !msg.isNullOrEmpty()) {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
            }


        }

    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}

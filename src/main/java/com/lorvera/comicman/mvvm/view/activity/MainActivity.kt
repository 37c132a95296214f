/*
 * Runs the app's main screen: a bottom bar whose five tabs swap the fragments in fragmentList
 * through FragmentSwitcher, a coupon float, an openBookView, and a hidden-purpose ivTemp view that
 * receives chapter images as they load. initData restores the cached user into AppStore or starts
 * tourist login, then observes AppStore.userInfoLiveData to save the user and update the coupon
 * float. The rest of the work arrives as greenrobot EventBus messages with integer codes in
 * onEvent, and as view-model results in the override methods. Both paths mostly write into the
 * shared AppStore state and post further events. Per-activity state (the task timer, the pop job,
 * the exit-ad flag and the chapter-walk queue) is kept in fields and torn down in onDestroy and
 * onPause.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.db.DatabaseHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdLoader
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.AdDialog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.FloatRecommendPop
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.QuitDialog
import com.bytedance.sdk.commonsdk.biz.proguard.util2.FragmentSwitcher
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.f6.a2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.c1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.g3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.h3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.w2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.x
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivityMainBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.AppSetting
import com.lorvera.comicman.mvvm.model.bean.CouponStatus
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PopContentBean
import com.lorvera.comicman.mvvm.model.bean.PopSwitchBean
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VideoUnlockNum
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.model.bean.dto.ComicDownloadQueueBean
import com.lorvera.comicman.mvvm.model.bean.dto.convert.DownloadComicBean
import com.lorvera.comicman.mvvm.view.fragment.HomeFragment
import com.lorvera.comicman.mvvm.view.fragment.HomeVipFragment
import com.lorvera.comicman.mvvm.view.fragment.MyFragment
import com.lorvera.comicman.mvvm.view.fragment.ShelfFragment
import com.lorvera.comicman.mvvm.view.fragment.VideoFragment
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.view.utils.download.DownloadService
import com.lorvera.comicman.mvvm.view.widget.BottomNavigationBar
import com.lorvera.comicman.mvvm.view.widget.dialog.UpdateDialog
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.MyFinishTaskViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.PopControllerViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.ToursLoginViewModel as ToursLoginViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserCouponStatusViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserThirdPartyLoginViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherReceiveViewModelImpl
import com.google.gson.reflect.TypeToken
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.tencent.tauth.Tencent
import com.umeng.analytics.MobclickAgent

import java.lang.ref.WeakReference
import java.util.Timer
import java.util.TimerTask

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Every lazily built view model below gets this activity as its view, so their results come back
 * through the override methods in this class rather than through return values.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(),
    j2, v2, b, x, b1, u1, d3, g3, d, a2 {
    /**
     * defaultIndex is the tab highlighted when initData builds the bar, while the first fragment
     * shown comes from a literal switchTo(0), so the two values have to be kept equal.
     */
    companion object {
        const val defaultIndex = 0
    }

    /**
     * Last user the LiveData observer accepted; new values are compared with
     * VipUtils.isUserInfoDifferent so the coupon float is reset only when the user actually
     * changes. Event 106 starts a third-party login only while this is null.
     */
    var userInfo: UserInfo? = null
    /**
     * Assigned in initData before startTouristLogin can run; the polling timer calls h on it from
     * a background Timer thread, so it must be set before that timer first fires.
     */
    lateinit var toursModel: v1
    /**
     * Set by event 138 when the coupon flow was opened from somewhere other than "MainActivity",
     * and cleared by O on a 200 answer; while it stays true, every onResume calls
     * voucherInquireViewModel.p again.
     */
    var needsRefresh = false

    //优惠券
    var receiveDialog: com.bytedance.sdk.commonsdk.biz.proguard.d.f? = null
    /**
     * Both dialogs are created only in e, for voucher types 1 and 2; event 138 calls a.b() on
     * whichever of them exists.
     */
    var giftDialog: com.bytedance.sdk.commonsdk.biz.proguard.d.d? = null

    /**
     * Assigned in initData; the task TimerTask calls Q("6") on it from the Timer's own thread.
     */
    lateinit var finishTaskViewModel: c1

    /**
     * Index into the content list of the chapter being walked. It returns to 0 at the end of each
     * walk, so a queued chapter starts from its first image.
     */
    var downloadIndex = 0
    /**
     * True from the first accepted 666 event until the queue is empty; while it is set, new
     * chapters are only enqueued.
     */
    private var chapterWalkActive = false
    /**
     * FIFO of chapters waiting for their walk. EventBus delivers 666 on the main thread, so
     * enqueueing and walking happen on the same thread.
     */
    private val pendingChapterWalks = ArrayDeque<DownloadComicBean>()

    /**
     * Delay in seconds, taken from the pop-switch answer in w0; startPop multiplies it by 1000,
     * and null means no delay at all.
     */
    var popIntervalTime: Long? = null
    /**
     * At most one pending pop coroutine exists, because startPop cancels any previous job before
     * launching a new one.
     */
    var popJob: Job? = null

    /**
     * ViewModelProvider returns the same instance for this activity scope, and the also block then
     * wires it up: a weak reference to the context, this activity as lifecycle owner and as view,
     * and a fresh model. Because lazy belongs to the activity instance, that wiring runs again for
     * every new MainActivity.
     */
    val userRefreshViewModel: k2 by lazy {
        ViewModelProvider(this).get(UserRefreshViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }
    /**
     * Wired the same way as userRefreshViewModel; s0 is called from initData and from events 103
     * and 138, and W is called from N.
     */
    val userCouponStatusViewModel: b2 by lazy {
        ViewModelProvider(this).get(UserCouponStatusViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }
    /**
     * Receives the string payloads of events 104, 105 and 106, passed through o and d0.
     */
    val userThirdPartyLoginViewModel: w2 by lazy {
        ViewModelProvider(this).get(UserThirdPartyLoginViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }
    /**
     * Requests go out with ad slot strings "9" from initData and "27" from back presses; m0
     * branches on adId for those same two values.
     */
    private val advertisementViewModel: com.bytedance.sdk.commonsdk.biz.proguard.f6.c by lazy {
        ViewModelProvider(this).get(AdvertisementContractImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }

    /**
     * v is called once in initData; h0 is called only from the pop coroutine, and only if the home
     * tab is still showing.
     */
    private val popControllerViewModel: com.bytedance.sdk.commonsdk.biz.proguard.f6.e by lazy {
        ViewModelProvider(this).get(PopControllerViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }

    /**
     * p is called from initData, from events 103 and 138, and from onResume when needsRefresh is
     * set; b receives a voucher id from O and from x.
     */
    val voucherInquireViewModel: e3 by lazy {
        ViewModelProvider(this).get(VoucherInquireViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }

    /**
     * K(null) is called when the coupon float is closed and when O gets a 200 answer with no data.
     */
    private val voucherReceiveViewModel: h3 by lazy {
        ViewModelProvider(this).get(VoucherReceiveViewModelImpl::class.java).also {
            it.contextRef = WeakReference(baseContext)
            it.lifecycleOwner = this
            it.view = this
            it.model = it.createModel()
        }
    }

    /**
     * Index order must match the bottom bar's icon and title order, because the same position is
     * passed to switchTo and selectTab; it is filled in initData only after the bar is built.
     */
    val fragmentList: MutableList<Fragment> by lazy {
        ArrayList<Fragment>()
    }
    /**
     * Wraps the support fragment manager, fragmentList and a container resource id; startPop reads
     * its currentIndex to check that the home tab is still showing.
     */
    val pagerAdapter: FragmentSwitcher by lazy {
        FragmentSwitcher(
            supportFragmentManager,
            fragmentList,
            2131231233
        )
    }

    /**
     * One shared instance: it is list entry 0 and also the target of showCouponFloat,
     * updateTabState and the popupCount callback set in initView.
     */
    val homeFragment: HomeFragment by lazy {
        HomeFragment()
    }

    /**
     * Kept as a field so that event 139 can set its currentTab before the shelf tab is selected.
     */
    private val shelfFragment by lazy {
        ShelfFragment()
    }

    /**
     * Runs only the delayed task-finish job. It is cancelled in onDestroy, and a cancelled
     * java.util.Timer rejects new schedule calls, so scheduleTaskTimer must not run after that.
     */
    private val timer = Timer()

    /**
     * Error callback: it first finishes any back press still waiting on the exit ad, then runs the
     * same phone-auth teardown as event 103. Exceptions from that teardown are printed and
     * swallowed.
     */
    override fun a(e: Throwable) {
        closeExitAdPending()
        com.bytedance.sdk.commonsdk.biz.proguard.q5.a.a()
        val authHelperInstance = PhoneAuthManager.getInstance()
        try {
            authHelperInstance.authnHelper?.quitAuthActivity()
            // Both the static reference and its referent are null-checked before finish is called
            // on it.
            val activityRef = ShanYanOneKeyActivity.a_4
            if (activityRef != null && activityRef.get() != null) {
                ShanYanOneKeyActivity.a_4.get().finish()
            }
        } catch (error: Exception) {
            error.printStackTrace()
        }
    }

    /**
     * Builds all main-screen state in order: view models, cached user and login, the user
     * observer, the bottom bar, the fragments, the task timer, and finally resuming interrupted
     * downloads.
     */
    @RequiresApi(25)
    override fun initData() {
        //用户ViewMode
        toursModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, ToursLoginViewModelImpl::class.java)
        // toursModel has to be assigned before the else branch below, because startTouristLogin
        // uses it.
        finishTaskViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, MyFinishTaskViewModelImpl::class.java)
        // Reads the "userInfo" entry, which the LiveData observer below writes back on every valid
        // user, so the last good user survives a restart.
        AppStore.userInfo = PreferenceHelper.getCachedObject(
            getActivity(),
            "userInfo",
            object : TypeToken<UserInfo>() {}
        )
        // With no cached user this bean stays empty (no code, null data), and the observer then
        // takes its else branch and calls initPreLogin.
        val bean = Bean<UserInfo>()
        if (AppStore.userInfo != null) {
            userInfo = AppStore.userInfo
            bean.code = 200
            bean.data = AppStore.userInfo
            // toString on a nullable value gives the text "null" when id or access_token is null,
            // not an empty string.
            AppStore.uid = AppStore.userInfo?.id.toString()
            AppStore.accessToken = AppStore.userInfo?.access_token.toString()
            // With a cached user, these three requests start at once; without one, tourist login
            // is started instead.
            userRefreshViewModel.n0()
            voucherInquireViewModel.p()
            userCouponStatusViewModel.s0()
        } else {
            startTouristLogin()
        }
        // The value is set before observe is called; LiveData hands its current value to a newly
        // active observer, so the observer below also processes this initial bean.
        AppStore.userInfoLiveData.value = bean
        AppStore.userInfoLiveData.observe(this) {
            // For a changed user that is null or any kind of VIP, showCouponFloat(null) hides the
            // float; non-VIP changes leave it as it is.
            if (VipUtils.isUserInfoDifferent(userInfo, it.data)) {
                userInfo = it.data
                if (userInfo == null || VipUtils.isAnyVip()) {
                    showCouponFloat(null)
                }
            }
            // A 200 answer with data is serialized and saved under the same key initData reads. A
            // user with no mobile number, or any non-200 or empty bean, triggers initPreLogin.
            if (it.code == 200 && it.data != null) {
                val activity: Context = getActivity()
                val json = JsonHelper.toJson(it.data)
                json?.let { strInfo ->
                    activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit {
                        putString("userInfo", strInfo)
                    }
                }
                if (it.data!!.mobile.isNullOrEmpty()) {
                    ShanYanUtils.instance.initPreLogin()
                }
            } else {
                ShanYanUtils.instance.initPreLogin()
            }
        }
        UpdateDialog().showIfNotAdded(supportFragmentManager)

        // Asks for the pop switch, which w0 receives, and for ad slot 9, which m0 shows through
        // AdDialog.
        popControllerViewModel.v()
        advertisementViewModel.q0("9")
        // iconList, selectedIcons and titleList are parallel by index, with five entries each, in
        // the same order as fragmentList.
        val iconList = mutableListOf(
            2131493109,
            2131493113,
            2131493116,
            2131493118,
            2131493111
        )
        val selectedIcons = mutableListOf(
            2131493108,
            2131493112,
            2131493115,
            2131493117,
            2131493110
        )
        val titleList = mutableListOf(
            "漫画",
            "书架",
            "会员专享",
            "有料",
            "我的"
        )
        // 底部导航栏: 图标、文字、颜色和每一项的视图
        val navigationBar = binding.bottomNavigationBar
        // The bar's items are built here by hand instead of inside the widget, so the fields are
        // set first and then one item view is inflated per icon.
        navigationBar.resIds = iconList
        navigationBar.selectedResIds = selectedIcons
        navigationBar.texts = titleList
        navigationBar.selectedColor = ContextCompat.getColor(getActivity(), 2131034797)
        navigationBar.normalColor = ContextCompat.getColor(getActivity(), 2131034794)
        navigationBar.orientation = LinearLayout.HORIZONTAL
        // Width 0 with weight 1 gives each of the five items an equal share of the bar's width.
        navigationBar.itemLayoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
        navigationBar.items = ArrayList()
        val resIds = navigationBar.resIds
        if (resIds != null) {
            for (index in 0 until resIds.size) {
                val view = navigationBar.activity.layoutInflater.inflate(2131427555, null)
                view.layoutParams = navigationBar.itemLayoutParams
                // Each Item gets the current list size as its index, so item i carries index i and
                // lines up with fragmentList position i.
                val item = navigationBar.Item(view, navigationBar.items!!.size)
                item.view.setOnClickListener(com.bytedance.sdk.commonsdk.biz.proguard.t6.a(navigationBar, item))
                navigationBar.items?.add(item)
                navigationBar.addView(view)
            }
        }
        // Highlights the default tab; the matching fragment is shown only after fragmentList is
        // filled below.
        navigationBar.selectTab(defaultIndex)

        fragmentList.add(homeFragment)
        fragmentList.add(shelfFragment)
        fragmentList.add(HomeVipFragment())
        fragmentList.add(VideoFragment())
        fragmentList.add(MyFragment())

        // 默认加载
        pagerAdapter.switchTo(0)

        // Schedules the task-finish job only if a user is cached and the cached task list has an
        // unfinished task 6, 7, 8 or 9.
        scheduleTaskTimer()

        // 下载队列
        val queueDao = DatabaseHolder.session?.comicDownloadQueueBeanDao
        // If the DAO session is null, the !! throws inside the try, the list stays null and
        // nothing is resumed.
        var comicDownloadIndices: List<ComicDownloadQueueBean>? = null
        try {
            comicDownloadIndices = queueDao!!.loadAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var toastShown = false
        if (comicDownloadIndices != null) {
            // Only chapters with status 1 restart DownloadService; event 667 sets finished
            // chapters to 5, so those are skipped. For example, chapters with statuses 1, 5 and
            // null start exactly one service.
            for (comicDownloadTemp in comicDownloadIndices) {
                for (comicDownloadChapterTemp in comicDownloadTemp.downloadComics) {
                    // 只恢复状态为1的章节
                    if (comicDownloadChapterTemp.status == null || comicDownloadChapterTemp.status != 1) {
                        continue
                    }
                    // 1.开启服务
                    val intent = Intent(this, DownloadService::class.java)
                    intent.putExtra("WORK_ID", comicDownloadChapterTemp.workId)
                    intent.putExtra("CHAPTER_ID", comicDownloadChapterTemp.chapter_id)
                    startService(intent)
                    // 提示只显示一次
                    if (!toastShown) {
                        val message = "漫画下载已恢复~"
                        if (message != "") {
                            // ToastHolder keeps one shared Toast, created once and then reused
                            // through setText, so a new message replaces the visible text instead
                            // of stacking a second toast.
                            if (ToastHolder.toast == null) {
                                ToastHolder.toast = Toast.makeText(applicationContext, message, Toast.LENGTH_LONG)
                            }
                            ToastHolder.toast?.duration = Toast.LENGTH_LONG
                            ToastHolder.toast?.setText(message)
                            ToastHolder.toast?.show()
                        }
                        toastShown = true
                    }
                }
            }
        }
    }

    override fun createBinding(): ActivityMainBinding {
        return ActivityMainBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // post runs after layout, so the measured size is known; until then AppStore.screenWidth
        // has not been set here, and downloadChapterImages reads it for its image height.
        binding.rl.post {
            AppStore.screenWidth = binding.rl.width
            AppStore.screenHeight = binding.rl.height
        }

        // 切换Fragment
        binding.bottomNavigationBar
            .setOnSelectListener(object : BottomNavigationBar.OnSelectListener {
                // A tab click switches the fragment and posts event 100; onEvent 100 then calls
                // onTabSelected, so per-tab work reaches the activity through the bus.
                override fun onSelect(view: View, position: Int) {
                    pagerAdapter.switchTo(position)
                    val eventMessage = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(100, position)
                    org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage)
                }
            })
        val home = homeFragment
        // When the home fragment reports a popup change, the status bar is recomputed for its
        // current inner tab.
        home.popupCount = {
            updateTabState(home.currentTabPosition)
        }
    }

    /**
     * Three outcomes: for any VIP, the float is hidden, the home fragment gets 1 and the countdown
     * is cancelled; a coupon shows the float and sends 0; null hides it and sends 1. The close and
     * icon handlers are replaced on every non-VIP call, so they always hold the latest coupon,
     * which may be null.
     */
    fun showCouponFloat(coupon: VoucherDetail?) {
        if (VipUtils.isAnyVip()) {
            binding.floatCoupon.isVisible = false
            homeFragment.updateCouponFloat(1)
            binding.floatCoupon.cancelCountdown()
            return
        }
        if (coupon != null) {
            binding.floatCoupon.isVisible = true
            homeFragment.updateCouponFloat(0)
            binding.floatCoupon.setCoupon(this, coupon)
        }
        if (coupon == null) {
            binding.floatCoupon.isVisible = false
            homeFragment.updateCouponFloat(1)
        }
        // Closing hides the float, tells the home fragment with 1, and sends K(null) to the
        // receive view model.
        binding.floatCoupon.clickClose = {
            binding.floatCoupon.isVisible = false
            homeFragment.updateCouponFloat(1)
            voucherReceiveViewModel.K(null)
        }
        binding.floatCoupon.clickIcon = FloatCouponAction(1, coupon)
    }

    // 逐张加载章节图片，全部加载完后发送667事件
    fun downloadChapterImages(bean: DownloadComicBean, size: Int) {
        // Shared-state recursion. downloadIndex is a field, so only one chapter can be walked at a
        // time. When it reaches size it goes back to 0 and event 667 is posted; a second 666
        // arriving mid-walk is queued and walked after the current one. With size 3, images 0, 1 and 2
        // are requested one after another, and the call at index 3 posts 667.
        if (downloadIndex >= size) {
            // The index is reset before 667 is posted and before the next queued chapter starts,
            // because that walk reuses the same field.
            downloadIndex = 0
            val msg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(667, bean)
            org.greenrobot.eventbus.EventBus.getDefault().post(msg)
            // An empty queue clears chapterWalkActive, so the next 666 starts a walk directly
            // instead of being queued.
            val next = pendingChapterWalks.removeFirstOrNull()
            if (next != null) downloadChapterImages(next, next.content!!.size) else chapterWalkActive = false
        } else {
            // The request is built with the global app context but enqueued on the image loader
            // obtained for this activity.
            val builder = coil.request.ImageRequest.Builder(App.contextGlobal)
            builder.data(bean.content!![downloadIndex].url)
            builder.target(object : coil.target.Target {
                override fun onError(drawable: Drawable?) {
                    // A failed image still advances the index, so one bad URL does not stop the
                    // rest of the chapter or the 667 event.
                    downloadIndex++
                    downloadChapterImages(bean, size)
                }

                override fun onSuccess(result: Drawable) {
                    if (result is BitmapDrawable) {
                        val bitmap = result.bitmap
                        if (bitmap != null) {
                            // Height is scaled so the bitmap fills the screen width at its own
                            // aspect ratio: with screenWidth 1080 and a 720x1440 bitmap, 1080 /
                            // 720 * 1440 gives 2160.
                            val layoutParams = binding.ivTemp.layoutParams
                            val height = bitmap.height.toFloat()
                            layoutParams.height =
                                (AppStore.screenWidth * 1.0f / bitmap.width * height).toInt()
                            binding.ivTemp.setImageBitmap(bitmap)
                        }
                    }
                    downloadIndex++
                    downloadChapterImages(bean, size)
                }

                override fun onStart(drawable: Drawable?) {
                }
            })
            // No placeholder, error or fallback drawable is set, so the target callbacks receive
            // null drawables on start and on error.
            builder.placeholder(null as Drawable?)
            builder.error(null as Drawable?)
            builder.fallback(null as Drawable?)
            val request = builder.build()
            coil.Coil.imageLoader(getActivity()).enqueue(request)
        }
    }

    /** Set while back waits for exit ad 27; when that ad fails, back goes on as usual. */
    private var exitAdPending = false

    override fun onBackPressed() {
        // Back asks for ad slot 27 first; m0 shows the exit dialog with it, and a failed or
        // empty answer finishes the back press (closeExitAdPending).
        exitAdPending = true
        advertisementViewModel.q0(27.toString())
    }

    /**
     * Clearing the flag before super.onBackPressed makes each back press finish at most once.
     * Because m0 clears the flag itself for adId 27, every other m0 answer, and the error callback
     * a, complete a waiting back press.
     */
    private fun closeExitAdPending() {
        if (exitAdPending) {
            exitAdPending = false
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so that a pending task-finish job cannot fire after the
        // activity is gone.
        timer.cancel()
        super.onDestroy()
    }

    /**
     * Delivered on the main thread by ThreadMode.MAIN. Each code casts event.data to its own
     * expected type, and a payload of another type throws ClassCastException.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            //刷新用户
            114, 122, 132, 111, 112 -> userRefreshViewModel.n0()

            // Codes 118, 99 and 110 show success toasts whose text comes from a string resource
            // passed through StringCodec.decodeWithSalt.
            118 -> {
                ToastHelper.showSuccessToast(
                    getActivity(),
                    StringCodec.decodeWithSalt(getString(2131690303), "lf")
                )
            }

            // With no current user, 401 does nothing; otherwise the stored refresh token goes to
            // i0.
            401 -> {
                AppStore.userInfo?.let {
                    userRefreshViewModel.i0(it.refresh_token.toString())
                }
            }

            // Logout: the preferences, the AppStore ids and the user are cleared first, and an
            // empty bean is posted so the observer sees null data. Only then does tourist login
            // start and event 107 get posted.
            402 -> {
                getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit {
                    clear()
                }
                AppStore.uid = ""
                AppStore.accessToken = ""
                AppStore.userInfo = null
                AppStore.userInfoLiveData.value = Bean<UserInfo>()
                startTouristLogin()
                val eventMessage = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(107, null)
                org.greenrobot.eventbus.EventBus.getDefault().post(eventMessage)
                AppStore.voucherDetail = null
            }

            // A null or empty content list is ignored, so no walk starts and the active flag is
            // left as it is.
            666 -> {
                val bean = event.data as DownloadComicBean
                if (bean.content != null) {
                    if (bean.content!!.size > 0) {
                        if (chapterWalkActive) {
                            pendingChapterWalks.addLast(bean)
                        } else {
                            chapterWalkActive = true
                            downloadChapterImages(bean, bean.content!!.size)
                        }
                    }
                }
            }

            // The completion toast goes on whatever activity is on top, so it appears even when
            // MainActivity is not in front.
            667 -> {
                val bean = event.data as DownloadComicBean
                val message = bean.title + "下载完成"
                if (message.isNotBlank()) {
                    val activity = ActivityStack.getTopActivity()
                    if (activity != null && message != "") {
                        if (ToastHolder.toast == null) {
                            ToastHolder.toast = Toast.makeText(activity.applicationContext, message, Toast.LENGTH_SHORT)
                        }
                        ToastHolder.toast?.duration = Toast.LENGTH_SHORT
                        ToastHolder.toast?.setText(message)
                        ToastHolder.toast?.show()
                    }
                }
                // The stored queue row for this work is loaded and the finished chapter is set to
                // status 5, which stops initData from restarting it on the next launch.
                val queueDao = DatabaseHolder.session?.comicDownloadQueueBeanDao
                val workId = bean.workId!!
                var queueBean: ComicDownloadQueueBean? = null
                try {
                    queueBean = queueDao!!.load(workId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 将已下载章节的状态置为5
                queueBean?.downloadComics?.forEach {
                    if (it.chapter_id == bean.chapter_id) {
                        it.status = 5
                    }
                }
                DatabaseHolder.update(
                    DatabaseHolder.session?.comicDownloadQueueBeanDao,
                    queueBean
                )
            }

            99 -> {
                ToastHelper.showGlobalSuccessToast(
                    StringCodec.decodeWithSalt(getString(2131689961), "lf")
                )
            }

            // Code 100 comes from tab clicks posted in initView; code 101 comes from elsewhere and
            // only recomputes the status bar.
            100 -> onTabSelected(event.data as Int)

            //选择栏状态
            101 -> updateTabState(event.data as Int)

            // Runs after a login: it requests coupon status, closes the phone-auth screens,
            // reschedules the task timer and queries vouchers. For any login type except "TOURS",
            // it also logs an AppLog "login" event and shows a toast.
            103 -> {
                userCouponStatusViewModel.s0()
                com.bytedance.sdk.commonsdk.biz.proguard.q5.a.a()
                val authHelperInstance = PhoneAuthManager.getInstance()
                try {
                    authHelperInstance.authnHelper?.quitAuthActivity()
                    val activityRef = ShanYanOneKeyActivity.a_4
                    if (activityRef != null && activityRef.get() != null) {
                        ShanYanOneKeyActivity.a_4.get().finish()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                scheduleTaskTimer()

                JsonHelper.toJson(userInfo)
                // 查询当前优惠券状态
                voucherInquireViewModel.p()
                // 游客登录没有提示
                val loginType = event.data as String
                // data is cast to a non-null String here, so 103 needs a string payload.
                if (loginType != "TOURS") {
                    AppStore.userInfo?.let {
                        // 记录登录成功
                        val idNumber = it.idnumber.toString()
                        val params = LinkedHashMap<String, String?>()
                        params["loginSuccess"] = idNumber
                        // The event body is a one-key JSON object, loginSuccess mapped to the
                        // user's idnumber as text.
                        val json = JSONObject(params as Map<*, *>)
                        JsonHelper.toJson(json)
                        AppLog.onEventV3("login", json)
                    }
                    ToastHelper.showSuccessToast(
                        getActivity(),
                        StringCodec.decodeWithSalt(getString(2131689904), "lf")
                    )
                }
                //记录友盟账号登录
                AppStore.userInfo?.let { user ->
                    (event.data as String?)?.let {
                        // The event payload is passed as the provider argument and the idnumber as
                        // the user id for MobclickAgent's sign-in profile.
                        MobclickAgent.onProfileSignIn(it, user.idnumber.toString())
                    }
                }
            }

            104 -> {
                val smsMsg = event.data as String
                userThirdPartyLoginViewModel.o(smsMsg)
            }

            105 -> {
                val smsMsg = event.data as String?
                userThirdPartyLoginViewModel.d0(null, smsMsg)
            }

            // A third-party login request is passed on only while no user is known.
            106 -> {
                if (userInfo == null) {
                    val smsMsg = event.data as String?
                    userThirdPartyLoginViewModel.d0(smsMsg, null)
                }
            }

            110 -> {
                ToastHelper.showSuccessToast(
                    getActivity(),
                    StringCodec.decodeWithSalt(getString(2131690017), "lf")
                )
                userRefreshViewModel.n0()
            }

            // A VoucherDetail payload shows the float, and type 3 is also stored in
            // AppStore.voucherDetail; any other payload hides the float. Callback e shows the
            // float itself and then posts 136, so the float is set twice for the same data.
            136 -> {
                val drawingActivity = event.data
                if (drawingActivity is VoucherDetail) {
                    if (drawingActivity.type == 3) {
                        AppStore.voucherDetail = drawingActivity
                    }
                    showCouponFloat(drawingActivity)
                } else {
                    showCouponFloat(null)
                }
            }

            // Programmatic tab change: it switches the fragment, moves the bar highlight and runs
            // the same per-tab work that a click reaches through event 100.
            137 -> {
                val index = event.data as Int
                pagerAdapter.switchTo(index)
                binding.bottomNavigationBar.selectTab(index)
                onTabSelected(index)
            }

            // Requests coupon status again and calls a.b() on any coupon dialogs. A String payload
            // other than "MainActivity" only marks needsRefresh; "MainActivity" queries vouchers
            // after one second, in a coroutine that ends with the lifecycle.
            138 -> {
                userCouponStatusViewModel.s0()
                receiveDialog?.let { it.a.b() }
                giftDialog?.let { it.a.b() }
                val open = event.data
                if (open is String) {
                    if (open != "MainActivity") {
                        needsRefresh = true
                        return
                    }
                    lifecycleScope.launch {
                        delay(1000L)
                        voucherInquireViewModel.p()
                    }
                }
            }
            //跳转书架
            139 -> {
                // Opens the shelf fragment with its inner tab set to 1.
                pagerAdapter.switchTo(1)
                binding.bottomNavigationBar.selectTab(1)
                shelfFragment.currentTab = 1
                onTabSelected(1)
            }
        }
    }

    /**
     * Acts only when the argument is 0 to 3, but the ratio it reads depends on
     * home.currentTabPosition, not on the argument. A ratio of exactly 1f gives a dark status bar
     * and anything else a light one; for example, position 2 with thirdTabRatio 0.5 gives a light
     * bar. setStatusBarDark is called only when the state changes.
     */
    fun updateTabState(tabIndex: Int?) {
        if (tabIndex == 0 || tabIndex == 1 || tabIndex == 2 || tabIndex == 3) {
            val home = homeFragment
            val top: Float = when (home.currentTabPosition) {
                0 -> home.firstTabRatio
                1 -> home.secondTabRatio
                2 -> home.thirdTabRatio
                3 -> home.fourthTabRatio
                else -> 0f
            }
            if (top == 1f) {
                if (!isDarkStatusBar) {
                    setStatusBarDark(true)
                }
            } else if (isDarkStatusBar) {
                setStatusBarDark(false)
            }
        }
    }

    /**
     * Any pending pop is cancelled, and a new one starts only for the home tab. Each tab then sets
     * its status bar and sends an AppLog "TabClick" event whose tabName names the tab.
     */
    fun onTabSelected(position: Int) {
        cancelPopJob()
        if (position == 0) {
            startPop()
        }
        when (position) {
            0 -> {
                updateTabState(homeFragment.currentTabPosition)
                val hashMap = LinkedHashMap<String, String?>()
                hashMap["tabName"] = "homeTabClick"
                val json = JSONObject(hashMap as Map<*, *>)
                JsonHelper.toJson(json)
                AppLog.onEventV3("TabClick", json)
            }
            1 -> {
                if (!isDarkStatusBar) {
                    setStatusBarDark(true)
                }
                if (VipUtils.isNotVip()) {
                    //显示插屏广告，只显示一次
                    val interstitialAdByBookshelf =
                        AppStore.interstitialShown["interstitialAdByBookshelf"]
                    // The bookshelf interstitial is shown to non-VIP users only if the flag is
                    // missing or false, and the flag is set before loading, so the ad shows at
                    // most once while AppStore keeps that map.
                    if (interstitialAdByBookshelf == null || !interstitialAdByBookshelf) {
                        AppStore.interstitialShown["interstitialAdByBookshelf"] = true
                        AdLoader.loadFullScreenVideo(
                            getActivity(),
                            false,
                            com.bytedance.sdk.commonsdk.biz.proguard.i6.k0()
                        )
                    }
                }
                val hashMap = LinkedHashMap<String, String?>()
                hashMap["tabName"] = "bookshelfTabClick"
                val json = JSONObject(hashMap as Map<*, *>)
                JsonHelper.toJson(json)
                AppLog.onEventV3("TabClick", json)
            }
            2 -> {
                if (isDarkStatusBar) {
                    setStatusBarDark(false)
                }
                val hashMap = LinkedHashMap<String, String?>()
                hashMap["tabName"] = "vipTabClick"
                val json = JSONObject(hashMap as Map<*, *>)
                JsonHelper.toJson(json)
                AppLog.onEventV3("TabClick", json)
            }
            3 -> {
                if (!isDarkStatusBar) {
                    setStatusBarDark(true)
                }
                val hashMap = LinkedHashMap<String, String?>()
                hashMap["tabName"] = "videoTabClick"
                val json = JSONObject(hashMap as Map<*, *>)
                JsonHelper.toJson(json)
                AppLog.onEventV3("TabClick", json)
            }
            4 -> {
                if (!isDarkStatusBar) {
                    setStatusBarDark(true)
                }
                val hashMap = LinkedHashMap<String, String?>()
                hashMap["tabName"] = "mineTabClick"
                val json = JSONObject(hashMap as Map<*, *>)
                JsonHelper.toJson(json)
                AppLog.onEventV3("TabClick", json)
            }
        }
    }

    override fun D(bean: Bean<UserInfo>) {
    }

    /**
     * On a 200 answer with data, the string becomes the current user's access_token, the AppStore
     * ids are updated, and the user is posted again so the observer saves it to preferences. With
     * no current user, the answer is ignored.
     */
    override fun s0(bean: Bean<String>) {
        if (bean.code == 200 && bean.data != null) {
            AppStore.userInfo?.let {
                it.access_token = bean.data
                val res = Bean<UserInfo>()
                res.code = 200
                res.data = it
                AppStore.uid = it.id.toString()
                AppStore.accessToken = it.access_token.toString()
                AppStore.userInfoLiveData.value = res
            }
        }
    }

    /**
     * Only failures show a toast, using the message from the bean.
     */
    override fun r(bean: Bean<UserInfo>) {
        if (bean.code != 200 || bean.data == null) {
            ToastHelper.showToast(getActivity(), bean.msg)
        }
    }

    override fun j(bean: Bean<UserInfo>) {
    }

    /**
     * Each resume posts event 133 and closes an open book view. Shortcut "2" is cleared before
     * SpecialEventActivity starts, so a later resume does not open it again.
     */
    override fun onResume() {
        super.onResume()
        if (needsRefresh) {
            voucherInquireViewModel.p()
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(133, null))
        if (binding.openBookView.isOpen) {
            binding.openBookView.close()
        }
        if (AppStore.shortcut == "2") {
            AppStore.shortcut = ""
            val bundle = Bundle().apply {
                putString("shortcut", "2")
            }
            ActivityStack.startActivity(
                SpecialEventActivity::class.java,
                bundle
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // The pop coroutine is cancelled whenever the activity leaves the foreground, and
        // onRestart starts it again.
        cancelPopJob()
    }

    override fun onRestart() {
        super.onRestart()
        startPop()
    }

    // 把QQ登录的返回结果交给Tencent处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these three request codes go to Tencent, with App.loginCallback; every result still
        // reaches super.
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // 已登录且任务6~9中有未完成的，15分钟后完成任务6
    fun scheduleTaskTimer() {
        // run executes on the Timer's thread: it calls Q("6"), posts 122, which onEvent maps to a
        // user refresh on the main thread, and then cancels itself so it runs once.
        val task = object : TimerTask() {
            override fun run() {
                finishTaskViewModel.Q("6")
                val msg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(122, null) // 发送消息
                org.greenrobot.eventbus.EventBus.getDefault().post(msg)
                cancel()
            }
        }
        val userTask = PreferenceHelper.getCachedObject(
            getActivity(),
            "taskList",
            object : TypeToken<List<Task.Item>>() {}
        )
        if (AppStore.userInfo != null && userTask != null) {
            for (i in userTask.indices) {
                // && binds tighter than ||, so each task id is paired with its own complete_status
                // check; the first unfinished task among 6 to 9 schedules the job for 900000 ms
                // (15 * 60 * 1000) and stops the loop.
                if (userTask[i].task_id == "6" && userTask[i].complete_status == 0 || userTask[i].task_id == "7" && userTask[i].complete_status == 0 || userTask[i].task_id == "8" && userTask[i].complete_status == 0
                    || userTask[i].task_id == "9" && userTask[i].complete_status == 0
                ) {
                    timer.schedule(task, 15 * 60 * 1000)
                    break
                }
            }
        }
    }

    // 轮询ssid，拿到后进行游客登录
    fun startTouristLogin() {
        // ssid is polled every 200 ms starting at once, on a separate Timer thread. The first
        // non-empty value is passed to toursModel.h and that timer is cancelled; until then
        // polling continues.
        AppStore.ssid = AppLog.getSsid()
        val ssidTimer = Timer()
        ssidTimer.schedule(object : TimerTask() {
            override fun run() {
                if (!AppStore.ssid.isNullOrEmpty()) {
                    toursModel.h(AppStore.ssid!!)
                    ssidTimer.cancel()
                } else {
                    AppStore.ssid = AppLog.getSsid()
                }
            }
        }, 0L, 200L)
    }

    /**
     * A successful finish posts 122 to refresh the task list and reschedules the timer from the
     * cached list.
     */
    override fun T(bean: Bean<FinishTaskBean>) {
        if (bean.code == 200) {
            // 刷新任务列表
            val msg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(122, null) // 发送消息
            org.greenrobot.eventbus.EventBus.getDefault().post(msg)
            scheduleTaskTimer()
        }
    }

    /**
     * On a 200 answer with data, the float is shown and 136 is posted, and then the voucher type
     * picks a dialog: 1 the receive dialog, 2 the gift dialog, 3 a dialog that also triggers n0
     * and stores the voucher in AppStore. Other types get only the float and the event.
     */
    override fun e(bean: Bean<VoucherDetail>) {
        if (bean.code == 200) {
            val data = bean.data
            if (data != null) {
                showCouponFloat(data)
                val msg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>(136, data) // 发送消息
                org.greenrobot.eventbus.EventBus.getDefault().post(msg)
                when (data.type) {
                    1 -> {
                        receiveDialog = com.bytedance.sdk.commonsdk.biz.proguard.d.f(getActivity(), data).apply {
                            this.c = CouponDialogAction.couponDialogAction
                        }
                    }

                    2 -> {
                        giftDialog = com.bytedance.sdk.commonsdk.biz.proguard.d.d(getActivity(), data).apply {
                            this.c = CouponDialogAction.delayCouponDialogAction
                        }
                    }

                    3 -> {
                        userRefreshViewModel.n0()
                        val dialog = com.bytedance.sdk.commonsdk.biz.proguard.d.a(getActivity(), data)
                        AppStore.voucherDetail = data
                        dialog.c = CouponDialogAction.specialCouponAction
                    }
                }
            }
        }
    }

    /**
     * Any 200 answer clears needsRefresh. A null body sends K(null), and a body with an id passes
     * that id, converted to Int, to b.
     */
    override fun O(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            needsRefresh = false
            if (bean.data == null) {
                voucherReceiveViewModel.K(null)
            }
            bean.data?.id?.let {
                voucherInquireViewModel.b(it.toInt())
            }
        }
    }

    /**
     * Like O, but a null body hides the coupon float instead of calling K, and it leaves
     * needsRefresh unchanged.
     */
    override fun x(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            bean.data?.id?.let {
                voucherInquireViewModel.b(it.toInt())
            }
            if (bean.data == null) {
                showCouponFloat(null)
            }
        }
    }

    /**
     * Only the first ad in the list is used: adId 9 is stored as the splash ad and shown in
     * AdDialog with its icon, and adId 27 clears the exit flag before QuitDialog takes over the
     * exit. closeExitAdPending at the end therefore finishes a waiting back press only when no
     * slot-27 ad arrived.
     */
    override fun m0(bean: Bean<List<AD>>) {
        if (bean.code == 200 && bean.data?.isNotEmpty() == true) {
            bean.data?.let {
                when (it[0].adId) {
                    9 -> {
                        AppStore.splashAd = it[0]
                        val icon = it[0].icon
                        AdDialog(getActivity(), icon).showUpgradeFrom(null)
                    }

                    27 -> {
                        exitAdPending = false
                        QuitDialog(getActivity(), it[0])
                    }
                }
            }
        }
        closeExitAdPending()
    }

    override fun l(bean: Bean<VideoUnlockNum>) {
        if (bean.code == 200 && bean.data != null) {
            AppStore.videoUnlockNum = bean.data!!
        }
    }

    override fun h(bean: Bean<AppSetting>) {
        if (bean.code == 200 && bean.data != null) {
            AppStore.appSetting = bean.data!!
        }
    }

    /**
     * The status is always stored; couponType 2 together with couponStatus 2 also calls W.
     */
    override fun N(bean: Bean<CouponStatus>) {
        if (bean.code == 200) {
            val data = bean.data
            if (data != null) {
                AppStore.couponStatus = data
                if (data.couponType == 2 && data.couponStatus == 2) {
                    userCouponStatusViewModel.W()
                }
            }
        }
    }

    /**
     * A pop is armed only when the switch status is 1 and no pop has been shown yet; the interval
     * stays null if the answer omits it.
     */
    override fun w0(bean: Bean<PopSwitchBean>) {
        if (bean.code == 200 && bean.data != null) {
            if (bean.data?.status != null && bean.data?.status == 1) {
                if (!AppStore.popShown) {
                    popIntervalTime = bean.data?.intervalTime
                    startPop()
                }
            }
        }
    }

    /**
     * Any 200 answer marks the pop as shown, even without content, so no later startPop requests
     * another; FloatRecommendPop is built only when data is present.
     */
    override fun H(bean: Bean<PopContentBean>) {
        if (bean.code == 200) {
            AppStore.popShown = true
            if (bean.data != null) {
                FloatRecommendPop(getActivity(), bean.data!!)
            }
        }
    }

    // 延迟popIntervalTime秒后，若仍在首页则请求弹窗内容
    fun startPop() {
        // After the delay, the home-tab check is read again, so leaving the home tab during the
        // wait stops the request. For example, an interval of 5 waits 5000 ms before checking.
        cancelPopJob()
        if (!AppStore.popShown) {
            popJob = lifecycleScope.launch {
                popIntervalTime?.let {
                    delay(it * 1000)
                }
                if (pagerAdapter.currentIndex == 0) {
                    popControllerViewModel.h0()
                }
            }
        }
    }

    /**
     * Safe to call at any time; a null job is skipped and the field is cleared so that startPop
     * always launches a fresh job.
     */
    fun cancelPopJob() {
        popJob?.cancel()
        popJob = null
    }

    override fun f() {
    }

    override fun onClick(v: View) {
    }

    /**
     * The open listener is set before open is called, so it is already in place when the book view
     * opens; onResume closes the view if it is still open.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.b6.a) {
        binding.openBookView.setOnOpenListener(ComicReadNavigator(event))
        binding.openBookView.open(event.a, event.b, event.c)
    }
}

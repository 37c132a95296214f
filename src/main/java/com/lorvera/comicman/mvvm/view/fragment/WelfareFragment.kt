/*
 * Runs the welfare screen of a comic app, where users sign in daily, work through daily and novice
 * task lists, and redeem rewards, some of which need a rewarded video ad to finish first. initView
 * creates the task and finish-task view models, watches AppStore.userInfoLiveData and sets up two
 * task lists. initData wires up clicks, pull-to-refresh and the fading header. The view-model
 * callbacks (onTaskList, onSignInInfo, onSignIn, onFinishTask, onGetMore) and onEvent update the
 * shared fields loginState, userInfo and signIn. After each change, updateLoginState redraws the
 * sign-in header from those fields.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.ads.RewardVideoLoader
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.EnableViewRunnable
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.GoldCoinDialogInflater
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.GoldCoinDialogInit
import com.bytedance.sdk.commonsdk.biz.proguard.comicui.WelfareDownloadCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadTask
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.common.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.common.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FinishTaskView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.FinishTaskViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SignInView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.SignInViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.contract.TaskView
import com.bytedance.sdk.commonsdk.biz.proguard.contract.TaskViewModel
import com.bytedance.sdk.commonsdk.biz.proguard.coroutines.CoroutineDispatchers
import com.bytedance.sdk.commonsdk.biz.proguard.callback.AdCallback
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.bytedance.sdk.commonsdk.biz.proguard.viewmodel.ViewModelUtils
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.FragmentWelfareBinding
import com.lorvera.comicman.databinding.ItemTaskBinding
import com.lorvera.comicman.mvvm.model.bean.AdDisplay
import com.lorvera.comicman.mvvm.model.bean.AdGroup
import com.lorvera.comicman.mvvm.model.bean.FinishTaskBean
import com.lorvera.comicman.mvvm.model.bean.SignIn
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.view.activity.CategoryActivity
import com.lorvera.comicman.mvvm.view.activity.SafeActivity
import com.lorvera.comicman.mvvm.view.activity.SetUpEditActivity
import com.lorvera.comicman.mvvm.view.activity.WalletActivity
import com.lorvera.comicman.mvvm.view.activity.WelfareActivity
import com.lorvera.comicman.mvvm.view.adapter.TaskViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.MyFinishTaskViewModel
import com.lorvera.comicman.mvvm.viewmode.MySignInViewModel
import com.lorvera.comicman.mvvm.viewmode.MyTaskViewModel
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Acts as the view for three contracts, so the sign-in, task and finish-task view models all
 * report back into this one fragment. The host activity must be a WelfareActivity, because
 * initView and the scroll listener cast to it without checking.
 */
class WelfareFragment : BaseFragment<FragmentWelfareBinding>(), SignInView, TaskView,
    FinishTaskView {
    // 0 = logged out, 1 = logged in, 2 = logged in with sign-in info loaded
    var loginState = 0
    /**
     * Stays null until initView runs ViewModelUtils.createViewModel, so every call goes through ?.
     * and does nothing if made earlier.
     */
    var taskViewModel: TaskViewModel? = null
    var finishTaskViewModel: FinishTaskViewModel? = null
    var userInfo: UserInfo? = null
    /**
     * Set to true only while onAdClose dispatches the reward request, then set back to false at
     * the end of that same callback.
     */
    var isShowingAd: Boolean = false
    /**
     * Blocks a second start of the task-30 download. It is set to true on the click, and this
     * class never clears it itself; WelfareDownloadCallback is handed the fragment.
     */
    var isDownloading: Boolean = false
    /**
     * Read only once, at the start of initView, so it must be set before the view is built to have
     * any effect.
     */
    var isDarkMode: Boolean = false
    /**
     * Holds the last sign-in info accepted by onSignInInfo. updateLoginState uses it to fill the
     * header, and onClick uses todaySign to decide whether a tap starts the sign-in ad.
     */
    var signIn: SignIn? = null
    /**
     * Created lazily on first use with requiredContext, so the first use must happen while the
     * fragment is attached, as it does in initView and initData.
     */
    val noviceAdapter: TaskViewAdapter by lazy { TaskViewAdapter(requiredContext) }
    val normalAdapter: TaskViewAdapter by lazy { TaskViewAdapter(requiredContext) }
    /**
     * Created on first use, not at construction. The WeakReference captures the context from that
     * moment, and model is created only after context, owner and view are all set.
     */
    val signInViewModel: SignInViewModel by lazy {
        // Binds the view model to this fragment as its context, owner and view
        val viewModel = ViewModelProvider(this).get(MySignInViewModel::class.java)
        viewModel.contextReference = WeakReference(context)
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    companion object {
        const val DEFAULT_TYPE = 0

        /**
         * Builds the gold-coin dialog from GoldCoinDialogInflater.INSTANCE and gives it a
         * GoldCoinDialogInit that carries the fragment, the gold amount and the task id. It then
         * shows the dialog on the host activity's support fragment manager through showIfNotAdded.
         * Both task adapters call it for tasks whose complete_status is 1.
         */
        fun showGoldCoinDialog(welfare: WelfareFragment, gold: Int, task_id: String) {
            val f = j.U(GoldCoinDialogInflater.INSTANCE)
            f.setOnBinding(GoldCoinDialogInit(f, welfare, gold, task_id))
            f.showIfNotAdded(welfare.requiredActivity.supportFragmentManager)
        }
    }

    /**
     * Shows nothing when the context is null or the text is empty. One Toast stored in ToastHolder
     * is created from the application context on first use. Every later call reuses that Toast,
     * resetting its duration and text before showing it again.
     */
    private fun showToast(context: Context?, text: String, duration: Int) {
        if (context != null && text != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(context.applicationContext, text, duration)
            }
            ToastHolder.toast?.duration = duration
            ToastHolder.toast?.setText(text)
            ToastHolder.toast?.show()
        }
    }

    /**
     * Wraps a single key/value pair in a JSONObject and sends it to AppLog under the event name
     * "taskList". For example, reportTaskEvent("dailyTaskClick", "readComic") sends
     * {"dailyTaskClick":"readComic"}.
     */
    private fun reportTaskEvent(key: String, value: String) {
        val params = MiscUtils.newLinkedHashMap(key, value)
        val json = JSONObject(params)
        JsonHelper.toJson(json)
        AppLog.onEventV3("taskList", json)
    }

    /**
     * Loads and shows a rewarded video ad and, once the ad closes, sends the reward request picked
     * by type. 0 finishes task_id, 1 calls getMore(task_id, "1") and 2 signs in with "0"; any
     * other type sends nothing. If activity is null, no ad is requested.
     */
    fun showRewardVideo(task_id: String, type: Int) {
        activity?.let {
            RewardVideoLoader.loadRewardVideo(
                it, "REWARD_VIDEO_CODE_ID",
                object :
                    AdCallback<TTRewardVideoAd> {
                    override fun onRequest() {
                    }

                    override fun onCached() {
                    }

                    override fun onLoaded(adGroup: AdGroup<TTRewardVideoAd>?) {
                    }

                    override fun onReward(any: Any) {
                    }

                    // A load error only shows a long network-problem toast. No reward request is
                    // sent, so the task or sign-in stays as it was.
                    override fun onError(errorMsg: String) {
                        showToast(getRequiredContext(), "网络有点问题，请稍后重试！", Toast.LENGTH_LONG)
                    }

                    override fun onFailed(msg: String?) {

                    }

                    override fun onVideoComplete() {
                    }

                    override fun onAdShow() {
                    }

                    override fun onAdClick() {
                    }

                    // The reward is requested on close, not in onReward or onVideoComplete. So
                    // closing the ad is what triggers it, whether or not the video reached its
                    // end.
                    override fun onAdClose() {
                        isShowingAd = true
                        when (type) {
                            0 -> {
                                finishTaskViewModel?.myFinishTask(task_id)
                            }
                            1 -> {
                                taskViewModel?.getMore(task_id, "1")
                            }
                            2 -> {
                                signInViewModel.signIn("0")
                            }
                        }
                        isShowingAd = false
                    }
                },
                true,
                true
            )
        }
    }

    override fun createBindingInflater(): (LayoutInflater) -> FragmentWelfareBinding =
        FragmentWelfareBinding::inflate

    /**
     * Returns early if the fragment has no context. The view models are then not created, and
     * every later taskViewModel and finishTaskViewModel call is skipped because of ?.
     */
    override fun initView() {
        val context = context ?: return
        // Dark mode shows both back icons and asks the activity for a light status bar. Otherwise
        // only the status bar is switched to dark.
        if (isDarkMode) {
            (activity as WelfareActivity).setStatusBarDark(false)
            binding.ivBackOffWhite.visibility = View.VISIBLE
            binding.ivBackOff.visibility = View.VISIBLE
        } else {
            (activity as WelfareActivity).setStatusBarDark(true)
        }
        // Pads both title bars by the status bar height, or -1 if it is not found
        val resourceIdFiled =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        val top =
            if (resourceIdFiled > 0) context.resources.getDimensionPixelSize(
                resourceIdFiled
            ) else -1
        binding.fl.setPadding(0, top, 0, 0)
        val resourceIdTitle =
            context.resources.getIdentifier("status_bar_height", "dimen", "android")
        binding.blackTitle.setPadding(
            0,
            if (resourceIdTitle > 0)
                context.resources.getDimensionPixelSize(resourceIdTitle) else -1, 0, 0
        )
        // Both view models must exist before the observer below and the refreshPage call at the
        // end, because the login and task callbacks use them.
        taskViewModel = ViewModelUtils.createViewModel(this, MyTaskViewModel::class.java)
        finishTaskViewModel =
            ViewModelUtils.createViewModel(this, MyFinishTaskViewModel::class.java)

        // A user update moves loginState to 0 or 1 and reloads sign-in info, but only while the
        // state is not 2. Once onSignInInfo has set 2, later user updates only redraw the header.
        // Only event 107 in onEvent brings the state back below 2.
        AppStore.userInfoLiveData.observe(viewLifecycleOwner, {
            userInfo = it.data
            if (loginState != 2) {
                loginState = if (userInfo == null) 0 else 1
                signInViewModel.refreshPage()
            }
            updateLoginState()
        })

        // Both task cards start hidden. onTaskList shows each one only when its list arrives
        // non-empty, so a list that never loads keeps its card hidden.
        binding.cvNormal.visibility = View.GONE
        binding.cvNovice.visibility = View.GONE

        binding.rvNormal.layoutManager = LinearLayoutManager(activity)
        binding.rvNormal.adapter = normalAdapter
        // Nested scrolling is turned off so that the outer NestedScrollView does all the
        // scrolling, and its listener in initData drives the header fade.
        binding.rvNormal.isNestedScrollingEnabled = false

        binding.rvNovice.layoutManager = LinearLayoutManager(activity)
        binding.rvNovice.adapter = noviceAdapter
        binding.rvNovice.isNestedScrollingEnabled = false

        taskViewModel?.refreshPage()
    }

    /**
     * Redraws the header from loginState. 0 shows the logged-out layout. 1 and 2 return early
     * without changing anything while userInfo is null. 2 also fills in the streak, coins, tip
     * text and button style from signIn, and does so only when signIn is non-null.
     */
    fun updateLoginState() {
        when (loginState) {
            0 -> {
                binding.layLogin.visibility = View.GONE
                binding.layNotLogin.visibility = View.VISIBLE
            }
            1 -> {
                if (userInfo == null) return
                binding.layLogin.visibility = View.VISIBLE
                binding.layNotLogin.visibility = View.GONE
            }
            2 -> {
                if (userInfo == null) return
                binding.layLogin.visibility = View.VISIBLE
                binding.layNotLogin.visibility = View.GONE
                signIn?.let {
                    // The streak label is a decoded resource prefix followed by it.days and the
                    // day unit.
                    val str = "${StringCodec.decodeWithSalt(getString(R.string.connected), "lf")}${it.days}天"
                    binding.tvSignInSuccessive.text = str
                    binding.tvCoin.text = userInfo!!.score.toString()
                    var tip = StringCodec.decodeWithSalt(getString(R.string.continuous_sign_day_get_gold), "lf")
                    val scoreList = it.scoreList
                    // The tip switches to "today you get N gold" only after today's sign-in and
                    // only if scoreList has entries. Otherwise the generic continuous-sign tip
                    // decoded above stays in place.
                    if (scoreList != null && it.todaySign == 1 && scoreList.isNotEmpty()) {
                        // Clamps the index to the last entry so that long streaks keep the top
                        // reward. With 7 entries, days = 3 reads index 3, and days = 9 reads index
                        // 6.
                        val day = if (it.days >= scoreList.size) scoreList.size - 1 else it.days
                        tip =
                            "${StringCodec.decodeWithSalt(getString(R.string.today_sign_get), "lf")}${scoreList[day].currentScore}${StringCodec.decodeWithSalt(
                                getString(R.string.gold), "lf"
                            )}"
                    }
                    binding.tvSignInTips.text = tip
                    // The button text, text colour and background all switch together on todaySign
                    // == 1. Signed-in days get grey text on R.drawable.ic_btn_null; other days get
                    // white text on R.drawable.icon_signin.
                    binding.tvSignIn.text =
                        if (it.todaySign == 1) StringCodec.decodeWithSalt(getString(R.string.today_signed_in), "lf") else StringCodec.decodeWithSalt(
                            getString(R.string.sign_in_get_gold), "lf"
                        )
                    context?.let { ctx ->
                        binding.tvSignIn.setTextColor(if (it.todaySign == 1) ContextCompat.getColor(ctx, R.color.c_666666) else ContextCompat.getColor(
                            ctx, R.color.white
                        ))
                    }
                    binding.tvSignIn.setBackgroundResource(
                        if (it.todaySign == 1) R.drawable.ic_btn_null else R.drawable.icon_signin
                    )
                }
            }
        }
    }

    /**
     * Wires clicks to onClick and turns on refreshing for sl. It also sets the handlers for
     * stretching the header image, fading the title on scroll, pull-to-refresh, and tapping items
     * in both task lists.
     */
    override fun initData() {
        binding.tvSignIn.setOnClickListener(this)
        binding.btnLogin.setOnClickListener(this)
        binding.ivBackOff.setOnClickListener(this)
        binding.ivBackOffWhite.setOnClickListener(this)
        binding.sl.isRefreshEnabled = true
        binding.sl.setOnOutOfBoundsListener(object : SpringLayout.OnOutOfBoundsListener {
            // Only a positive overscroll scales ivTop. With f = 100 and a height of 1000, the
            // scale is 100 / 1000 * 4 + 1 = 1.4, and the scale is not reset here when f returns to
            // 0.
            override fun onOutOfBounds(f: Float) {
                if (f > 0) {
                    val scale = (f / binding.sl.getHeight()) * 4 + 1
                    binding.ivTop.scaleX = scale
                    binding.ivTop.scaleY = scale
                }
            }
        })
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            binding.ivTop.scrollTo(0, scrollY)
            val height = binding.ivTop.bottom
            val ctx = context!!
            val resourceIdFiled = ctx.resources.getIdentifier("status_bar_height", "dimen", "android")
            val statusH: Int =
                if (resourceIdFiled > 0) ctx.resources.getDimensionPixelSize(
                    resourceIdFiled
                ) else -1
            // Title fades in over the header height minus the status bar and 80dp
            var alpha = scrollY * 1.0f / (height - statusH - MiscUtils.dpToPx("Resources.getSystem()", 1, 80.0f).toInt())
            // Alpha is capped at 1 so that scrolling past the header keeps blackTitle fully shown
            // and fl fully hidden.
            if (alpha > 1) alpha = 1f
            binding.blackTitle.alpha = alpha
            binding.fl.alpha = 1 - alpha
            // The status bar flips only at the two ends of the fade. The activity's isDarkMode is
            // checked first so that setStatusBarDark is called only when the state actually
            // changes, not on every scroll event.
            if (alpha == 1f) {
                if (!(activity as WelfareActivity).isDarkMode)
                    (activity as WelfareActivity).setStatusBarDark(true)
            } else {
                if ((activity as WelfareActivity).isDarkMode)
                    (activity as WelfareActivity).setStatusBarDark(false)
            }
        }
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onLoadMore() {

            }

            // A pull reloads both the sign-in info and the task list, which come back through
            // onSignInInfo and onTaskList.
            override fun onRefresh() {
                signInViewModel.refreshPage()
                taskViewModel?.refreshPage()
            }
        })

        // A click on a daily task branches on login, then on complete_status and then on task_id.
        // With status 0, the recognised ids report a click event, and all but 7, 8 and 9 report
        // one. Each id then opens a screen, starts an ad, a deep link or a download, or returns.
        // Ids that fall through the inner when (1, 2, 3, 6, 7, 8, 9, 11) all open
        // CategoryActivity. With status 1, a gold-coin dialog is shown.
        normalAdapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ViewBinding, Any?>{
            override fun onItemClick(view: View?, binding: ViewBinding, item: Any?, position: Int) {
                binding as ItemTaskBinding
                item as Task.Item
                if (userInfo != null) {
                    val taskMap = MiscUtils.newHashMap("userId", userInfo!!.id, "taskID", item.task_id)
                    taskMap["missionName"] = item.title
                    taskMap["time"] =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                    when (item.complete_status) {
                        0 -> {
                            when (item.task_id) {
                                "5" -> {
                                    // Task 5 disables the tapped view for 3000 ms so that repeated
                                    // taps cannot load several ads. A rewarded video of type 0
                                    // follows: on close it finishes task 5, and onFinishTask then
                                    // calls getMore("5", "0").
                                    view?.isEnabled = false
                                    reportTaskEvent("dailyTaskClick", "videoAd")
                                    Handler().postDelayed(EnableViewRunnable(view), 3000L)
                                    showRewardVideo(item.task_id!!, 0)
                                    return
                                }
                                "1" -> {
                                    reportTaskEvent("dailyTaskClick", "readComic")
                                }
                                "2" -> {
                                    reportTaskEvent("dailyTaskClick", "collectComic")
                                }
                                "3" -> {
                                    reportTaskEvent("dailyTaskClick", "comment")
                                }
                                "6" -> {
                                    reportTaskEvent("dailyTaskClick", "online15min")
                                }
                                "7", "8", "9" -> {

                                }
                                "10" -> {
                                    ActivityStack.startActivity(WalletActivity::class.java)
                                    return
                                }
                                "11" -> {
                                    reportTaskEvent("dailyTaskClick", "finishAll")
                                }
                                "29" -> {
                                    reportTaskEvent("dailyTaskClick", "tiktokvideo")
                                    // Without an action uid, the item returns quietly after
                                    // reporting the click. No deep link is tried and no toast is
                                    // shown.
                                    val dyUid = item.action?.dyUid ?: return
                                    val scheme = "snssdk1128://user/profile/$dyUid"
                                    val context = getRequiredContext()
                                    // The profile URI is parsed into a browsable intent that runs
                                    // in a new task, and its component is cleared.
                                    // queryIntentActivities then checks that some installed
                                    // activity can handle it before it is started.
                                    val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    val resolves = context.packageManager.queryIntentActivities(intent, 65536)
                                    // The task is reported finished as soon as the other app is
                                    // launched, without waiting for anything in that app. When no
                                    // app can handle the link, the user gets a not-installed toast
                                    // instead.
                                    if (resolves.size > 0) {
                                        context.startActivity(intent)
                                        finishTaskViewModel?.myFinishTask("29")
                                    } else {
                                        val message = "您的手机未安装该APP，请安装后再尝试"
                                        if (message.isNotBlank()) {
                                            showToast(ActivityStack.currentActivity(), message, Toast.LENGTH_SHORT)
                                        }
                                    }
                                    return
                                }
                                "30" -> {
                                    if (isDownloading) {
                                        showToast(getRequiredContext(), "下载中", Toast.LENGTH_SHORT)
                                        return
                                    }
                                    reportTaskEvent("dailyTaskClick", "downloadnovels")

                                    // The file goes to qhxs.apk in the app's external Downloads
                                    // folder. The DownloadTask, with a WelfareDownloadCallback
                                    // given this fragment and that path, is passed to j.o0
                                    // together with lifecycleScope and CoroutineDispatchers.io.
                                    val path = File(
                                        getRequiredContext().getExternalFilesDir(
                                            Environment.DIRECTORY_DOWNLOADS
                                        )?.absolutePath, "qhxs.apk"
                                    )
                                    val url = "https://link.example/download"
                                    // The flag is set before the download is handed off, so a
                                    // second tap meets the "下载中" toast check above.
                                    isDownloading = true
                                    j.o0(
                                        lifecycleScope, CoroutineDispatchers.io, 0,
                                        DownloadTask(path, url, WelfareDownloadCallback(this@WelfareFragment, path), null),
                                        2, null
                                    )
                                    return
                                }
                                "31" -> {
                                    reportTaskEvent("dailyTaskClick", "kuaishou")
                                    // Same flow as task 29, with a different profile scheme. A
                                    // missing uid returns quietly, and a successful launch
                                    // finishes task 31.
                                    val dyUid = item.action?.dyUid ?: return
                                    val scheme = "kwai://profile/$dyUid"
                                    val context = getRequiredContext()
                                    val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    val resolves = context.packageManager.queryIntentActivities(intent, 65536)
                                    if (resolves.size > 0) {
                                        context.startActivity(intent)
                                        finishTaskViewModel?.myFinishTask("31")
                                    } else {
                                        val message = "您的手机未安装该APP，请安装后再尝试"
                                        if (message.isNotBlank()) {
                                            showToast(ActivityStack.currentActivity(), message, Toast.LENGTH_SHORT)
                                        }
                                    }
                                    return
                                }
                                "32" -> {
                                    reportTaskEvent("dailyTaskClick", "redbook")
                                    // Same flow as task 29, with a third profile scheme. A
                                    // successful launch finishes task 32, and a missing uid or no
                                    // handling app leaves the task open.
                                    val dyUid = item.action?.dyUid ?: return
                                    val scheme = "xhsdiscover://user/$dyUid"
                                    val context = getRequiredContext()
                                    val intent = Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
                                    intent.flags =
                                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    intent.component = null
                                    val resolves = context.packageManager.queryIntentActivities(intent, 65536)
                                    if (resolves.size > 0) {
                                        context.startActivity(intent)
                                        finishTaskViewModel?.myFinishTask("32")
                                    } else {
                                        val message = "您的手机未安装该APP，请安装后再尝试"
                                        if (message.isNotBlank()) {
                                            showToast(ActivityStack.currentActivity(), message, Toast.LENGTH_SHORT)
                                        }
                                    }
                                    return
                                }
                                else -> return
                            }
                            ActivityStack.startActivity(CategoryActivity::class.java)
                        }
                        // A completed task reports a "dailyTaskDown" event only for ids 29 to 32.
                        // Every completed task with a non-null id then opens the gold-coin dialog
                        // for item.gold.
                        1 -> {
                            item.task_id?.let {
                                if (it == "29") {
                                    reportTaskEvent(
                                        "dailyTaskDown",
                                        "tiktokvideo"
                                    )
                                } else if (it == "30") {
                                    reportTaskEvent(
                                        "dailyTaskDown",
                                        "downloadnovels"
                                    )
                                } else if (it == "31") {
                                    reportTaskEvent(
                                        "dailyTaskDown",
                                        "kuaishou"
                                    )
                                } else if (it == "32") {
                                    reportTaskEvent(
                                        "dailyTaskDown",
                                        "redbook"
                                    )
                                }
                                showGoldCoinDialog(this@WelfareFragment, item.gold, it)
                            }
                        }
                    }
                } else {
                    val taskId = item.task_id
                    val taskName = item.title
                    val loginMap: MutableMap<String, String?> = HashMap()
                    loginMap["userId"] = null
                    loginMap["taskID"] = taskId
                    loginMap["missionName"] = taskName
                    loginMap["time"] =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                    // A logged-out user who taps any daily task gets the login screen instead,
                    // whatever the task's status.
                    ShanYanUtils.openLoginAuth(activity)
                }
            }
        }
        // For novice tasks, status 0 opens SafeActivity for id 20 or SetUpEditActivity for id 21,
        // and other ids open nothing. Status 1 opens the gold-coin dialog. A logged-out user gets
        // the login screen.
        noviceAdapter.onItemClickListener = object : BaseRecyclerViewAdapter.OnItemClickListener<ViewBinding, Any?>{
            override fun onItemClick(view: View?, binding: ViewBinding, item: Any?, position: Int) {
                binding as ItemTaskBinding
                item as Task.Item
                if (userInfo != null) {
                    when (item.complete_status) {
                        0 -> {
                            when (item.task_id) {
                                "20" -> {
                                    ActivityStack.startActivity(SafeActivity::class.java)
                                }
                                "21" -> {
                                    ActivityStack.startActivity(SetUpEditActivity::class.java)
                                }
                            }
                            val loginMap = MiscUtils.newHashMap("userId", userInfo!!.id, "taskID", item.task_id)
                            loginMap["missionName"] = item.title
                            loginMap["time"] =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                    Date(System.currentTimeMillis())
                                )
                        }
                        1 -> {
                            item.task_id?.let { showGoldCoinDialog(this@WelfareFragment, item.gold, it) }
                            val loginMap = MiscUtils.newHashMap("userId", userInfo!!.id, "taskID", item.task_id)
                            loginMap["missionName"] = item.title
                            loginMap["time"] =
                                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
                                    Date(System.currentTimeMillis())
                                )
                        }
                    }
                } else {
                    ShanYanUtils.openLoginAuth(activity)
                }
            }
        }
    }

    /**
     * Acts only on code 200. Task 5 first asks for its extra reward with getMore("5", "0"), and
     * any finished task then reloads the list so that its status updates.
     */
    override fun onFinishTask(t: Bean<FinishTaskBean>) {
        if (t.code == 200) {
            if (t.data?.taskId == "5") {
                taskViewModel?.getMore("5", "0")
            }
            taskViewModel?.refreshPage()
        }
    }

    /**
     * Reloads sign-in info before checking the result, so the header is refreshed whether or not
     * this sign-in succeeded. Only a 200 with data shows the gold toast and posts event 112.
     */
    override fun onSignIn(t: Bean<SignIn>) {
        signInViewModel.refreshPage()
        if (t.code == 200 && t.data != null) {
            val signMap: MutableMap<String, String?> = HashMap()
            signMap["userId"] = userInfo!!.id
            signMap["time"] =
                SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
            showToast(activity, StringCodec.decodeWithSalt(getString(R.string.sign_get_gold), "lf"), Toast.LENGTH_SHORT)

            val updateEvent = EventMessage<Any>(112, null)
            EventBus.getDefault().post(updateEvent)
        }
    }

    /**
     * Acts only on code 200 with data: it shows the gold toast, posts event 122 and reloads the
     * task list.
     */
    override fun onGetMore(t: Bean<Int>) {
        if (t.code == 200 && t.data != null) {
            showToast(activity, StringCodec.decodeWithSalt(getString(R.string.sign_get_gold), "lf"), Toast.LENGTH_SHORT)

            val updateEvent = EventMessage<Any>(122, null)
            EventBus.getDefault().post(updateEvent)

            taskViewModel?.refreshPage()
        }
    }

    /**
     * Filters the normal tasks before showing them. Ids 1 and 4 are kept only when ads are on and
     * their own adDisplay flag equals 1; every other id is always kept. Novice tasks are shown as
     * they arrive. Each card becomes visible only if its list is non-empty.
     */
    override fun onTaskList(t: Bean<Task>) {
        if (t.code == 200 && t.data != null) {
            t.data?.let {
                var taskList = it.normal
                if (!taskList.isNullOrEmpty()) {
                    val newTaskList = ArrayList<Task.Item>()
                    for (item in taskList) {
                        when (item.task_id) {
                            "1" -> {
                                if (AppStore.config.adStatus == 1) {
                                    val adDisplay: AdDisplay? = AppStore.config.adDisplay
                                    if (adDisplay != null && adDisplay.ad946030584 == 1) {
                                        newTaskList.add(item)
                                    }
                                }
                            }
                            "4" -> {
                                if (AppStore.config.adStatus == 1) {
                                    val adDisplay: AdDisplay? = AppStore.config.adDisplay
                                    if (adDisplay != null && adDisplay.ad945684945 == 1) {
                                        newTaskList.add(item)
                                    }
                                }
                            }
                            else -> newTaskList.add(item)
                        }
                    }
                    normalAdapter.setItems(newTaskList)
                    // Task 11 is finished automatically once no other kept task is still open. For
                    // example, ids 1 and 2 with status 1 and id 11 with status 0 trigger
                    // myFinishTask("11"). A kept list holding nothing but task 11 triggers it as
                    // well.
                    if (newTaskList.none{ item -> item.task_id != "11" && item.complete_status == 0})
                        finishTaskViewModel?.myFinishTask("11")
                    // The filtered list is saved as JSON in preferences, and only when the
                    // fragment has a context and the conversion gives non-null text.
                    context?.let { it1 ->
                        val json = JsonHelper.toJson(newTaskList)
                        if (json != null) {
                            MiscUtils.savePreference(
                                it1, "context", "taskList", "title", json,
                                "content", "taskList", 0, "taskList", json
                            )
                        }
                    }
                    binding.cvNormal.visibility = View.VISIBLE
                }
                taskList = it.novice
                if (!taskList.isNullOrEmpty()) {

                    noviceAdapter.setItems(taskList)
                    binding.cvNovice.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A successful load is the only place that sets loginState to 2. From then on the user
     * observer stops resetting the state, and updateLoginState draws the full sign-in header.
     */
    override fun onSignInInfo(t: Bean<SignIn>) {
        if (t.code == 200 && t.data != null) {
            signIn = t.data
            loginState = 2
            updateLoginState()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvSignIn -> {
                // Signing in only starts when today's sign-in is known to be undone. It runs
                // through a type-2 rewarded video, whose close calls signIn("0"). A null signIn
                // makes the tap do nothing.
                if (signIn?.todaySign == 0) {
                    showRewardVideo("", 2)
                }
            }
            R.id.btnLogin -> {
                if (userInfo == null) {
                    ShanYanUtils.openLoginAuth(activity)
                }
            }
            R.id.ivBackOff, R.id.ivBackOffWhite -> {
                activity?.finish()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs on the main thread because the handlers touch views. The listed codes reload tasks, 118
     * finishes task 4, and 107 reloads tasks and then drops the header back to the logged-out
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: EventMessage<Any>) {
        when (event.code) {
            103, 111, 117, 119, 122 -> {
                taskViewModel?.refreshPage()
            }
            118 -> {
                finishTaskViewModel?.myFinishTask("4")
            }
            107 -> {
                taskViewModel?.refreshPage()
                loginState = 0
                updateLoginState()
            }
        }
    }

    override fun onError(e: Throwable) {

    }

}

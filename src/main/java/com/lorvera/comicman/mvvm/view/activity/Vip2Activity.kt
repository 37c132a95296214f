/*
 * Runs the membership purchase page: it loads two horizontal plan lists, keeps a single selected
 * plan across both, and shows its price minus any voucher. Tapping a plan or the pay button starts
 * checkout. The checkout-counter response fills CashierDeskDialog, the chosen pay type either
 * creates an order, whose URL onPayUrl hands to PayUtils, or launches a mini program. On resume,
 * or when an EventBus message arrives, the result is checked, analytics are reported and a success
 * dialog refreshes the user. A voucher lookup sets the discount and drives a per-second countdown
 * that hides the coupon row when it expires.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.PayResultBindingInitializer
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.PayResultBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.CouponDialog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.VipSuccessConfigurer
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.VipSuccessBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.JointMemberSuccessDialog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.f6.ErrorView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.f6.PayView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.RefreshPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.f6.RefreshView
import com.bytedance.sdk.commonsdk.biz.proguard.f6.VoucherInquirePresenter
import com.bytedance.sdk.commonsdk.biz.proguard.f6.VoucherReceiveContract
import com.bytedance.sdk.commonsdk.biz.proguard.f6.ViewCallback
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker as PageTracker
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.VipUtils
import com.bytedance.sdk.commonsdk.biz.proguard.widget.TextSwitchTask
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivityVipV3Binding
import com.lorvera.comicman.databinding.ItemVipBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.model.bean.VipPrivilege
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.adapter.SVipViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.VipCommentViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.VipPrivilegeViewAdapter
import com.lorvera.comicman.mvvm.view.adapter.VipViewAdapter
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherReceiveViewModelImpl
import com.google.gson.JsonArray
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.LinkedHashMap
import java.util.Timer

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * VIP会员中心
 */
open class Vip2Activity : BaseActivity<ActivityVipV3Binding>(),
    PayView, RefreshView, ViewCallback, ErrorView {
    override fun createBinding(): ActivityVipV3Binding = ActivityVipV3Binding.inflate(layoutInflater)

    /**
     * 刷新用户信息ViewModel
     */
    private lateinit var userRefreshViewModel: RefreshPresenter

    /**
     * 用户信息
     */
    private var userInfo: UserInfo ?= null
    /**
     * The plan being bought. It is set by taps in either list and by onVipList (first SVIP entry),
     * and read by the price text, the privilege grid, the pay analytics and the cashier dialog.
     */
    private var selectedPayItem :PayItem ?= null
    /**
     * Created in initData. initView attaches its pay-type handler through a safe call, so that
     * handler exists only if this is already assigned when initView runs.
     */
    private var pageCallback:CashierDeskDialog ?= null
    /**
     * Last pay type chosen in the cashier. It picks the payment SDK in onPayUrl, becomes
     * pay_platform in analytics, and the value 19 suppresses the result dialog in onResume.
     */
    private var payType = 0
    /**
     * Voucher value subtracted from the plan price. It is set by onVoucherDetail and reset to 0 by
     * onInquireVoucher when no voucher exists.
     */
    private var voucherAmount = 0
    /**
     * One-shot flag. onVoucherInquire sets it before fetching a detail, and onVoucherDetail
     * consumes it to build the coupon dialog and store the detail in AppStore.
     */
    private var waitingForVoucher = false
    /**
     * Created on first use and then reused; each show replaces its dismiss callback.
     */
    private var couponDialog:JointMemberSuccessDialog ?= null
    /**
     * Set when a pay type is picked. The next onResume shows the pay-result dialog once and then
     * clears it.
     */
    private var shouldRefreshOnResume = false
    /**
     * Rebuilt from scratch on every successful checkout-counter response; unparsable entries are
     * dropped.
     */
    var checkoutCounters: ArrayList<CheckoutCounter> ?= null
    /**
     * Seconds left on the voucher. The countdown coroutine decrements it once per second.
     */
    var remainingTime: Long = 0
    /**
     * Only one countdown may run, so onVoucherDetail cancels this job before launching a new one.
     */
    private var timerJob: Job? = null
    /**
     * Built on first use through getPayViewModel. The view model is wired to this activity as view
     * and owner, and its model is created last, after those references are in place.
     */
    private val payViewModel: PayViewModelImpl by lazy {
        val viewModel = ViewModelProvider(this)[PayViewModelImpl::class.java]
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.owner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    /**
     * 代金券领取ViewModel
     */
    private val voucherReceiveViewModel: VoucherReceiveViewModelImpl by lazy {
        val viewModel = ViewModelProvider(this)[VoucherReceiveViewModelImpl::class.java]
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.owner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }
    /**
     * Same wiring again. Its inquiry result is handled by onInquireVoucher.
     */
    val voucherInquireViewModel: VoucherInquireViewModelImpl by lazy {
        val viewModel = ViewModelProvider(this)[VoucherInquireViewModelImpl::class.java]
        viewModel.contextRef = WeakReference(baseContext)
        viewModel.owner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    /**
     * 支付工具类
     */
    private val payUtils by lazy { PayUtils(getActivity()) }

    /**
     * 会员列表
     */
    private val vipAdapter by lazy { VipViewAdapter(getActivity()) }

    /**
     * SVIP列表
     */
    val svipAdapter by lazy { SVipViewAdapter(getActivity()) }

    /**
     * 书籍ID
     */
    private var bookId: String = ""
    /**
     * Entry source from the intent extra "form". The pay analytics report it under goldpayPositon
     * for "comicDownGold" and under pay_positon otherwise.
     */
    private var form: String = ""
    /**
     * Wires clicks, scroll and overscroll effects, the selection logic of both plan lists,
     * pull-to-refresh and the cashier's pay-type handler.
     */
    override fun initView() {
        // Refresh stays off while listeners are wired and is switched on again at the end, once
        // the refresh listener exists.
        binding.sl.setRefreshEnabled(false)

        binding.tvPay.setOnClickListener(this)
        binding.ivBackBlack.setOnClickListener(this)
        binding.ivBack.setOnClickListener(this)
        binding.viewLogin.setOnClickListener(this)
        binding.ivServiceBlack.setOnClickListener(this)
        binding.ivService.setOnClickListener(this)
        binding.tvService.setOnClickListener(this)
        binding.tvHelp.setOnClickListener(this)
        // Posted so the floating icon is set and shown after the view has been attached and laid
        // out.
        binding.dragView.post {
            binding.dragView.setImageResource(2131492987)
            binding.dragView.show()
        }
        binding.dragView.setClickIcon { }
        binding.sl.setOnOutOfBoundsListener(object :
            SpringLayout.OnOutOfBoundsListener {
            // Only downward overscroll enlarges the header image. For a pull of half the layout
            // height, scale = 0.5·2+1 = 2, so scaleX is 2 and scaleY is 2.4.
            override fun onOutOfBounds(f1: Float) {
                if (f1 > 0) {
                    val scale = f1 / binding.sl.height * 2 + 1
                    binding.ivTop.scaleX = scale
                    binding.ivTop.scaleY = scale * 1.2f
                }
            }

        })
        // Fades between the two header bars as the page scrolls. Example: bgUserContent.top = 600
        // and status bar = 60 give a range of 540, so scrollY 270 makes alpha 0.5 and both bars
        // half visible. From 540 on, alpha is capped at 1 and the status bar icons switch to dark.
        binding.scrollView.addScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val mHeight = binding.bgUserContent.top
            val activity = getActivity()
            val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
            // When the dimen is missing, -1 is used, which widens the fade range by one pixel.
            val barheight = if (resourceId > 0) activity.resources.getDimensionPixelSize(resourceId) else -1
            var alpha = scrollY * 1.0f / (mHeight - barheight)
            if (alpha > 1) {
                alpha = 1.0f
            }
            binding.flTopBlack.alpha = alpha
            binding.fl.alpha = 1 - alpha
            if (alpha == 1f) {
                setStatusBarDark(true)
            } else {
                setStatusBarDark(false)
            }
        })

        // Taps in the VIP list. Two view ids open JointMemberActivity with pay=vipBookRights after
        // logging a pageClick event. The third id selects the tapped plan and clears the SVIP
        // list, so only one plan is highlighted across both lists.
        vipAdapter.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemVipBinding, PayItem> {
                override fun onItemClick(view: View?, rvBinding: ItemVipBinding, data: PayItem, position : Int) {
                        // Without change animations, notifyItemChanged rebinds the row in place
                        // instead of cross-fading it.
                        val itemAnimator = binding.rv.itemAnimator
                        if (itemAnimator is SimpleItemAnimator) {
                            itemAnimator.supportsChangeAnimations = false // 禁用变更动画
                        }
                    when (view?.id) {
                        2131230835, 2131232494 -> {
                            val map = MiscUtils.doublePairMap("vipPayClick","page","vipBookRights","button","vipPayClick","vipPayClick","vipBookRights","vipBookRights")
                            val jsonObject = JSONObject(map)
                            EventParams.appendCommonParams(jsonObject)
                            AppLog.onEventV3("pageClick", jsonObject)

                            val bundle = Bundle()
                            bundle.putString("pay", "vipBookRights")
                            ActivityStack.startActivity(JointMemberActivity::class.java, bundle)
                        }
                        2131232310 -> {
                            val lx = vipAdapter
                            if (position < lx.itemCount) {
                                val prev = lx.selectedPosition
                                if (position != prev) {
                                    if (prev >= 0) {
                                        lx.selected[prev] = false
                                        lx.notifyItemChanged(lx.selectedPosition)
                                    }
                                    lx.selected[position] = true
                                    lx.notifyItemChanged(position)
                                    lx.selectedPosition = position
                                }
                            }
                            svipAdapter.apply {
                                showDeliveryStroke = false
                                notifyDataSetChanged()
                                clearSelection() // 清除所有选中项
                            }
                            // The tap both selects and immediately starts checkout: price and
                            // privileges update first, then startPay asks for login or the
                            // checkout counter.
                            selectedPayItem = data
                            updatePriceText()
                            setupPrivilegeList()
                            startPay()
                        }
                    }
                }
            }
        // Mirror of the VIP list handler. Selecting here resets the VIP list, and only the SVIP
        // list turns on its delivery stroke for the chosen row.
        svipAdapter.onItemClickListener =
            object : BaseRecyclerViewAdapter.OnItemClickListener<ItemVipBinding, PayItem> {
                override fun onItemClick(view: View?, rvBinding: ItemVipBinding, data: PayItem, position : Int) {
                    val itemAnimator = binding.rvSvip.itemAnimator
                    if (itemAnimator is SimpleItemAnimator) {
                        itemAnimator.supportsChangeAnimations = false // 禁用变更动画
                    }

                    when (view?.id) {
                        2131232310 -> {
                            vipAdapter.apply {
                                showDeliveryStroke = false
                                notifyDataSetChanged()
                                resetSelection() // 清除所有选中项
                            }

                            svipAdapter.apply {
                                selectPosition(position)
                                showDeliveryStroke = true
                                notifyItemChanged(position) // 重新显示选中项
                            }
                            selectedPayItem = data
                            updatePriceText()
                            setupPrivilegeList()
                            startPay()
                        }
                        2131230835, 2131232494 -> {
                            val map = MiscUtils.doublePairMap("vipPayClick","page","vipBookRights","button","vipPayClick","vipPayClick","vipBookRights","vipBookRights")
                            val jsonObject = JSONObject(map)
                            EventParams.appendCommonParams(jsonObject)
                            AppLog.onEventV3("pageClick", jsonObject)

                            val bundle = Bundle()
                            bundle.putString("pay", "vipBookRights")
                            ActivityStack.startActivity(JointMemberActivity::class.java, bundle)

                        }
                    }
                }
            }
        binding.sl.setRefreshEnabled(true)
        binding.sl.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            // Clears both selections and reloads plans and user. onVipList then preselects the
            // first SVIP plan again.
            override fun onRefresh() {
                vipAdapter.resetSelection()
                svipAdapter.clearSelection()
                getPayViewModel().loadVipList()
                userRefreshViewModel.refreshUserInfo()
            }

            override fun onLoadMore() {}
        })

        // 支付方式选择监听
        pageCallback?.onPayTypeSelected = { payType, transactionId, miniAppId, path ->
            this.payType = payType        // 保存支付方式
            shouldRefreshOnResume = true  // 设置返回刷新标记
            when (payType) {
                7, 9, 2 -> {
                    if (payUtils.isWxAvailable()) {
                        getPayViewModel().createOrder(bookId,this.payType, transactionId)
                    }
                }
                11, 16, 21, 22 -> {
                    // 小程序支付
                    if (payUtils.isWxAvailable()) {
                        payUtils.launchWxMiniProgram(transactionId, this.payType.toString(), miniAppId, path)
                    }
                }

                12,15 -> {
                    if (payUtils.isWxAvailable()) {
                        getPayViewModel().createOrder(bookId,this.payType, transactionId)
                    }
                }
                else -> {
                    if (payUtils.isPayAvailable()) {
                        getPayViewModel().createOrder(bookId,this.payType, transactionId)
                    }
                }
            }
            // 隐藏支付弹窗
            pageCallback?.dismiss()
        }
    }
    override fun onFinish() {
        finish()
    }

    // 获取会员列表数据回调
    override fun onVipList(bean: Bean<VipListBean>) {
        if (bean.code == 200) {
            bean.data?.let {
                val dataList = it
                svipAdapter.apply{
                    setItems(dataList.svipList.orEmpty())
                    selectPosition(0)
                }
                selectedPayItem = dataList.svipList?.firstOrNull()

                val itemAnimator = binding.rvSvip.itemAnimator
                if (itemAnimator is SimpleItemAnimator) {
                    itemAnimator.supportsChangeAnimations = false // 禁用变更动画
                }

                vipAdapter.setItems(dataList.vipList.orEmpty())// 更新会员套餐列表

                val itemAnimator1 = binding.rv.itemAnimator
                if (itemAnimator1 is SimpleItemAnimator) {
                    itemAnimator1.supportsChangeAnimations = false // 禁用变更动画
                }

                getVoucherInquireViewModel().inquireVoucher()// 检查代金券状态
                updatePriceText()
                setupPrivilegeList()
            }
        }
    }
    // 刷新用户信息回调
    override fun onUserInfo(bean: Bean<UserInfo>) {
        if (bean.code == 200) {
            bindUserInfo()
        }
    }

    override fun onPayItem(bean: Bean<PayItem>) {
    }

    override fun onPayItemList(bean: Bean<List<PayItem>>) {
    }

    // 支付结果回调
    override fun onPayResult(data: Bean<PayResult>) {
        if (data.code == 200) {
            val orderStatus = data.data?.orderStatus
            when(orderStatus) {
                1-> { // 支付成功
                    EventBus.getDefault().post(EventMessage(120, null))
                    getVoucherInquireViewModel().inquireVoucher()
                    val i = selectedPayItem
                    val formType = form
                    val bookId = bookId
                    val payType = payType.toString()
                    // Example: a type-1 item titled T with price P gives pay_gold=T and
                    // pack_price=P. Another type gives pay_vip=T, or "lifeBookVip" when story_ext
                    // has a name. The LinkedHashMap keeps the insertion order of keys.
                    val params: MutableMap<String, Any?> = LinkedHashMap()
                    i?.let {
                        if (it.type == 1) {
                            params["pay_gold"] = it.title
                        } else {
                            if (it.story_ext?.name == null) {
                                params["pay_vip"] = it.title
                            } else {
                                params["pay_vip"] = "lifeBookVip"
                            }
                        }
                        params["pack_price"] = it.price
                    }
                    when (formType) {
                        "comicDownGold" -> {
                            params["goldpayPositon"] = formType
                        }
                        else -> {
                            params["pay_positon"] = formType
                        }
                    }
                    params["book_id"] = bookId
                    params["pay_platform"] = payType
                    // 上报埋点
                    val jsonObject = JSONObject(params)
                    EventParams.appendCommonParams(jsonObject)
                    AppLog.onEventV3("pay", jsonObject)

                    // story_ext 中有 name 时弹出联合会员弹窗
                    if (AppStore.config.coMember == "1") {
                        val s = selectedPayItem?.story_ext?.name
                        if (s != null) {
                            showRefreshDialog()
                            return
                        }
                    }

                    showPaymentDialog()

                }
                2->{
                    ActivityStack.startActivity(ServiceChatActivity::class.java)
                }
            }
        }
    }

    /**
     * Runs setup that needs the intent and the adapters: header padding, page-show tracking, the
     * user-refresh view model, extras, user observation, the plan load through init, the cashier
     * dialog, both plan lists and a five-row review list.
     */
    override fun initData() {
        // 获取状态栏高度的 dimen 资源 ID
        var resId = 0
        val activity = getActivity()
        val resourceId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            resId = activity.resources.getDimensionPixelSize(resourceId)
        }else{
            // Without the status bar dimen, the padding value becomes -1.
            resId = -1
        }
        // 将状态栏高度设置给顶部 View 的 Padding,避免内容被状态栏遮挡
        binding.fl.setPadding(0, resId, 0, 0)

        var resId2 = 0
        val activity1 = getActivity()
        val resourceId2 = activity1.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId2 > 0) {
            resId2 = activity1.resources.getDimensionPixelSize(resourceId2)
        }else{
            resId2 = -1
        }
        // 将状态栏高度设置给顶部 View 的 Padding,避免内容被状态栏遮挡
        binding.flTopBlack.setPadding(0, resId2, 0, 0)
        // Reports the "vipPayShow" page impression once per initData call.
        PageTracker.reportPageShow("vipPayShow")

        // Unlike the other view models, this one is created here rather than lazily, so
        // refreshUserInfo is usable from initData on.
        val refreshViewModel = ViewModelProvider(this)[UserRefreshViewModelImpl::class.java]
        refreshViewModel.contextRef = WeakReference(baseContext)
        refreshViewModel.owner = this
        refreshViewModel.view = this
        refreshViewModel.model = refreshViewModel.createModel()
        userRefreshViewModel = refreshViewModel
        intent.extras?.let {
            // String?.toString() gives the text "null" for a missing extra, so bookId and form are
            // never null.
            bookId = it.getString("comicId").toString()
            form = it.getString("form").toString()
        }
        userInfo = AppStore.userInfo
        // 监听用户信息变化
        AppStore.userInfoLiveData.observe(this) { userInfoBean ->
            userInfo = userInfoBean.data
            bindUserInfo()
        }
        // Called before pageCallback and the adapters are assigned; the plan list arrives later
        // through onVipList.
        init()
        pageCallback = CashierDeskDialog(getActivity())

        binding.rv.adapter = vipAdapter
        binding.rvSvip.adapter = svipAdapter
        val layoutManager = LinearLayoutManager(getActivity())
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rv.layoutManager = layoutManager
        binding.rvSvip.layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false)

        // The lists sit inside the NestedScrollView, so their own nested scrolling is turned off.
        binding.rv.isNestedScrollingEnabled = false
        binding.userRv.isNestedScrollingEnabled = false
        val commentAdapter = VipCommentViewAdapter(getActivity())
        binding.userRv.adapter = commentAdapter
        binding.userRv.layoutManager = LinearLayoutManager(getActivity())

        // Five placeholder strings only set the row count; the visible text comes from the three
        // lists assigned below.
        val comments = ArrayList<String>()
        for (i in 0..4) {
            comments.add("")
        }

        val authors = listOf("云上青柠", "山风徐来", "星河小筑", "橙子味汽水", "南巷猫", "拾光者", "青山客","Reader07","夏末微凉","竹影","海盐","木兰舟","雾里.")
        val kotlinComment = listOf(
            "终身会员太香了，还送小说VIP，我先冲了！",
            "爽歪歪，真的超级好看，真不戳",
            "这么纯洁的漫画怎么少了我这么纯洁的人看呢，一起冲！",
            "老司机表示很棒，使我们lsp的最爱没错了",
            "发现的这款宝藏漫画APP，终身会员太香了，你懂得~",
            "办过的都说好，终身会员爽到爆！绝绝子",
            "市面上为数不多的良心漫画APP，直接冲终身会员！",
            "真的好好看鸭！已经追了1年了！",
            "漫画书好多好丰富，已经办了终身会员了",
            "哇咔咔，你们懂的，非常值得冲！",
            "呜呼，太棒了这个漫画，看的很过瘾！",
            "太正点了，说真的非常有料，绝绝子",
            "腻害腻害，绝了绝了，冲完终身永不后悔！"
        )
        val headUrls = listOf(
            2131493217,
            2131493222,
            2131493223,
            2131493224,
            2131493225,
            2131493226,
            2131493227,
            2131493228,
            2131493229,
            2131493218,
            2131493219,
            2131493220,
            2131493221,
            )

        // 随机抽取5条
        val selectedAuthors = authors.shuffled().take(5)
        val selectedComments = kotlinComment.shuffled().take(5)
        val selectedIcons = headUrls.shuffled().take(5)

        commentAdapter.nickNames = selectedAuthors
        commentAdapter.contents = selectedComments
        commentAdapter.iconResIds = selectedIcons
        commentAdapter.setItems(comments)
    }

    /**
     * Loads the plans. The variant page built on this one (Vip2ActivityvuD6X...) also shows the
     * pre-offer coupon notice once they are in.
     */
    open fun init() {
        // Loads plans in the lifecycle scope; subclasses may override to add work after loading.
        lifecycleScope.launch { getPayViewModel().loadVipList() }
    }

    /**
     * 设置权益列表（根据套餐类型动态切换）
     */
    private fun setupPrivilegeList() {
        val activity = getActivity()
        val privilegeAdapter = VipPrivilegeViewAdapter(activity)
        binding.rcVipPrivilege.adapter = privilegeAdapter
        val layoutManager = GridLayoutManager(getActivity(), 4)
        binding.rcVipPrivilege.layoutManager = layoutManager

        val privilegeList = ArrayList<VipPrivilege>()
        val labels: List<String>
        val icons: List<Int>
        if (selectedPayItem?.id == "VIP_365" || selectedPayItem?.id == "VIP_365_coupon") {
            labels = listOf(
                "漫画无删减",
                "短剧免费看",
                "全场免费看",
                "去除广告",
                "免费下载",
                "福利视频",
                "隐私模式",
                "赠送小说VIP"
            )
            icons = listOf(
                2131492986,
                2131493067,
                2131493182,
                2131493183,
                2131493184,
                2131493186,
                2131493187,
                2131493188
            )
            binding.bgUserContent.setBackgroundResource(2131492926)
            binding.tvVip.setTextColor(ContextCompat.getColor(getActivity(), 2131034166))
            binding.tvVip.setBackgroundResource(2131165282)
            binding.tvNickName.setTextColor(ContextCompat.getColor(getActivity(), com.kwad.sdk.R.color.white))
            binding.tvUid.setTextColor(ContextCompat.getColor(getActivity(), 2131034135))
            binding.tvTime.setTextColor(ContextCompat.getColor(getActivity(), 2131034135))

        } else {
            labels = listOf(
                "全场免费看",
                "去除广告",
                "免费下载",
                "闪亮头衔",
                "福利视频",
                "隐私模式"
            )
            icons =listOf(
                2131493243,
                2131493244,
                2131493247,
                2131493245,
                2131493253,
                2131493246
            )
            binding.bgUserContent.setBackgroundResource(2131492927)
            binding.tvVip.setTextColor(ContextCompat.getColor(getActivity(), 2131034173))
            binding.tvVip.setBackgroundResource(2131165283)
            binding.tvNickName.setTextColor(ContextCompat.getColor(getActivity(), 2131034199))
            binding.tvUid.setTextColor(ContextCompat.getColor(getActivity(), 2131034243))
            binding.tvTime.setTextColor(ContextCompat.getColor(getActivity(), 2131034243))
        }

        // The status is computed from the same id test as above, so it is equal for all entries in
        // one call.
        labels.forEachIndexed { index, label ->
            val contactStatuses =
                if (selectedPayItem?.id == "VIP_365" || selectedPayItem?.id == "VIP_365_coupon") 1 else 0
            privilegeList.add(VipPrivilege(label, icons[index], contactStatuses))
        }

        privilegeAdapter.setItems(privilegeList)
    }

    /**
     * 绑定用户信息到UI
     */
    fun bindUserInfo() {
        userInfo?.let {
            val imageLoader = MiscUtils.imageLoaderOf(binding.riv, "context")
            val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.riv.context)
            // The avatar request carries the user's thumb and is loaded into riv; the null-user
            // branch below sets the same resource directly.
            request.c_3 = it.thumb
            MiscUtils.loadInto(request, binding.riv, 2131493136, 2131493136, imageLoader)
            binding.tvNickName.text = it.username
            val uid = "ID:${it.idnumber}"
            binding.tvUid.text = uid
            binding.tvUid.visibility = View.VISIBLE
            if (VipUtils.isAnyVip()) {
                binding.tvPay.text = StringCodec.decodeWithSalt(getString(2131689978), "lf")
                if (it.isvip == 7) {
                    binding.tvTime.visibility = View.GONE
                    binding.ivTime.visibility = View.VISIBLE
                } else {
                    if (it.isvip == 9 || it.vipetime == "") {
                        binding.tvTime.visibility = View.INVISIBLE
                    } else {
                        val timePrefix = StringCodec.decodeWithSalt(getString(2131690347), "lf")
                        binding.tvTime.text = timePrefix + it.vipetime
                        binding.tvTime.visibility = View.VISIBLE
                    }
                }
                binding.ivNameplateVip.visibility = View.VISIBLE
                val superLabelIcon = if (it.isvip == 5 || it.isvip == 7) {
                    2131493106
                } else {
                    2131493107
                }
                binding.ivNameplateVip.setImageResource(superLabelIcon)

            } else {
                binding.tvTime.visibility = View.GONE
                binding.ivTime.visibility = View.GONE
                binding.ivNameplateVip.visibility = View.GONE
                binding.tvPay.text = StringCodec.decodeWithSalt(getString(2131689849), "lf")
            }
        }
        // Guest state: default avatar and name, no ID or nameplate, and the non-VIP pay label.
        if (userInfo == null) {
            binding.riv.setImageResource(2131493136)
            binding.tvNickName.text = StringCodec.decodeWithSalt(getString(2131689969), "lf")
            binding.tvUid.text = ""
            binding.tvUid.visibility = View.GONE
            binding.ivNameplateVip.visibility = View.GONE
            binding.tvPay.text = StringCodec.decodeWithSalt(getString(2131689849), "lf")
            binding.tvTime.visibility = View.INVISIBLE
        }

        val tip = StringCodec.decodeWithSalt(getString(2131690427), "lf")

        val firstHighlight = StringCodec.decodeWithSalt("bDVaeW81N3EvNWE2aTVweU43N3lJNTRLNTVZZmU3NVkrejVMaUs2S2VTNkwrYjVZV2w3N3lKCg==", "lf")
        val secondHighlight = StringCodec.decodeWithSalt(getString(2131690437), "lf")

        // 找到这些文本在 text 中的位置
        val firstStart = tip.indexOf(firstHighlight)
        val firstEnd = firstStart + firstHighlight.length
        val secondStart = tip.indexOf(secondHighlight)
        val secondEnd = secondStart + secondHighlight.length
            // 创建 SpannableString
        val spannableString = SpannableString(tip)
        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131034171)),
            firstStart,
            firstEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        spannableString.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131034171)),
            secondStart,
            secondEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

            // 设置文本到 TextView
        binding.tvTips.text = spannableString

    }

    /**
     * 弹出联合会员弹窗，关闭后刷新用户信息
     */
    private fun showRefreshDialog() {
        if (couponDialog == null) {
            couponDialog = JointMemberSuccessDialog(getActivity())
        }
        couponDialog?.apply {
            onDismissCallback = {
                userRefreshViewModel.refreshUserInfo()
            }
            show()
        }
    }

    /**
     * The configurer is handed onDismiss, which refreshes user info after the success dialog
     * closes.
     */
    private fun showPaymentDialog() {
        val onDismiss = {
            userRefreshViewModel.refreshUserInfo()
        }
        val fragment = j.U(VipSuccessBindingInflater.instance)
        fragment.setInitializer(VipSuccessConfigurer(fragment, onDismiss, 0))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    /**
     * 更新支付金额显示（根据选中套餐的价格和优惠券金额）
     */
    private fun updatePriceText() {
        val text = "需支付：￥"

        val spannable = SpannableString(text)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(getActivity(), 2131034171)),
            4,
            5,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvPayContent.text = spannable

        // 更新实付金额
        val selectedItem = selectedPayItem ?: return

        var formattedNum: String? = null
        val itemPrice = selectedItem.price
        if (itemPrice != null) {
            // Example: price 19.9 with a 5-unit voucher gives 14.9 and the text "14.9", while 68 −
            // 10 gives "58", since the "#.##" pattern drops zero decimals.
            val num = itemPrice.toDouble() - voucherAmount
            val decimalFormat = DecimalFormat("#.##")
            decimalFormat.roundingMode = RoundingMode.HALF_UP  // 将舍入模式设置为 HALF_UP
            formattedNum = decimalFormat.format(num)
            if (formattedNum.endsWith(".00")) {
                formattedNum = formattedNum.substring(0, formattedNum.indexOf("."))
            }
        }
        binding.money.text = formattedNum.toString()
        // Keeps the cashier's discount equal to the voucher used in the shown price.
        pageCallback?.discount = voucherAmount
        // 计算discount
        val price = selectedItem.price?.toDouble() ?: return // 当前选中套餐的价格
        val originalPrice = selectedItem.originalPrice?.toDouble() ?: price // 当前套餐的原价
        // Example: originalPrice 98, price 68 and voucher 10 give 40. A missing original price
        // counts as price, so only the voucher remains, and toInt drops any fraction.
        val discount =  (originalPrice - price + voucherAmount).toInt() // 总优惠金额

        val discountText = StringCodec.decodeWithSalt(getString(2131689595), "lf")

        // 更新优惠总额文本
        binding.tvDiscount.text = "${discountText}${discount}"

    }

    /**
     * 设置代金券区域可见性
     */
    private fun setCouponGroupVisible(isVis: Boolean){
        if (!isVis) {
            val ff = binding.sl.layoutParams as FrameLayout.LayoutParams
            ff.bottomMargin = MiscUtils.dpToPx("Resources.getSystem()", 1, 70.0f).toInt()
            binding.sl.layoutParams = ff
            binding.couponGroup.visibility = View.GONE // 隐藏代金券
        } else {
            val ff = binding.sl.layoutParams as FrameLayout.LayoutParams
            ff.bottomMargin = MiscUtils.dpToPx("Resources.getSystem()", 1, 100.0f).toInt()
            binding.sl.layoutParams = ff
            binding.couponGroup.visibility = View.VISIBLE // 显示代金券
        }
    }
    /**
     * On code 200 the detail is posted as EventMessage 136 and applied to price, cashier discount
     * and countdown. If waitingForVoucher was set, the detail is also stored in AppStore and a
     * CouponDialog is built, whose receive starts payment and whose close finishes the page.
     */
    override fun onVoucherDetail(bean: Bean<VoucherDetail>) {
        if (bean.code == 200) {
            bean.data?.let { detail ->
                EventBus.getDefault().post(EventMessage(136, detail))
                if (waitingForVoucher) {
                    AppStore.voucherDetail = detail
                    waitingForVoucher = false
                    val dialog = CouponDialog(getActivity(), detail)
                    dialog.onReceiveClick = { startPay() }
                    dialog.onCloseClick = { finish() }
                }
                val couponText = detail.amount.toString() + "元优惠券"
                binding.tvCouponPrice.text = couponText
                voucherAmount = detail.amount
                updatePriceText()
                pageCallback?.discount = detail.amount
                // remainTime is an epoch in milliseconds. Example: 125000 ms ahead gives 125
                // seconds, shown as "02:05".
                remainingTime = (detail.remainTime - System.currentTimeMillis()) / 1000
                timerJob?.cancel()
                timerJob = null
                // Each tick shows mm:ss, waits a second, decrements and hides the coupon row once
                // the count reaches 0. lifecycleScope cancels the loop when the activity is
                // destroyed.
                timerJob = lifecycleScope.launch {
                    while (remainingTime > 0) {
                        val minutes = remainingTime / 60
                        val seconds = remainingTime % 60
                        val timeText = String.format("%02d:%02d", minutes, seconds)
                        binding.tvCountdown.text = timeText
                        delay(1000)
                        remainingTime--
                        setCouponGroupVisible(remainingTime > 0)

                    }
                }
                // Already expired vouchers give remainingTime ≤ 0, so the loop never runs and the
                // row is hidden at once.
                setCouponGroupVisible(remainingTime > 0)
            }
        }
    }
    /**
     * On code 200 with data, the payload is decoded with decodeDoubleBase64 and parsed as a JSON
     * array; each element becomes a CheckoutCounter, and entries that fail to parse are skipped. A
     * non-empty result is bound together with the selected plan and the cashier is shown;
     * otherwise the server message is toasted.
     */
    override fun onCheckoutCounter(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            if (!checkoutCounter.data.isNullOrEmpty()) {
                val data = StringCodec.decodeDoubleBase64(checkoutCounter.data!!)
                val dataBean = JsonHelper.fromJson(data, JsonArray::class.java)
                checkoutCounters = ArrayList()
                dataBean?.let {
                    dataBean.forEach { item->
                        JsonHelper.fromJson(item.toString(), CheckoutCounter::class.java)?.let {
                            checkoutCounters!!.add(it)
                        }
                    }
                }
                pageCallback?.updateCheckoutCounters(checkoutCounters)
                if (checkoutCounters.isNullOrEmpty()) {
                    checkoutCounter.msg?.let { toast(it) }
                } else {
                    pageCallback?.bindPayItem(selectedPayItem)
                    pageCallback?.show()
                }
            } else {
                checkoutCounter.msg?.let { toast(it) }
            }
        } else {
            checkoutCounter.msg?.let { toast(it) }
        }

    }

    /**
     * Empty messages are ignored. The shared toast in ToastHolder is created once and its text
     * replaced, so a new message replaces the one on screen instead of queuing behind it.
     */
    private fun toast(msg: String) {
        val activity = getActivity()
        if (activity != null && msg != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT)
            }
            ToastHolder.toast?.duration = Toast.LENGTH_SHORT
            ToastHolder.toast?.setText(msg)
            ToastHolder.toast?.show()
        }
    }

    /**
     * A logged-in user does not leave here: fetchVouchers(1) is requested, and onVoucherInquire
     * finishes the page when the voucher was already received or none exists. A guest gets the
     * default back handling.
     */
    override fun onBackPressed() {
        when {
            userInfo != null -> {
                getVoucherReceiveViewModel().fetchVouchers(1)
            }
            else -> super.onBackPressed()
        }
    }

    /**
     * Errors are ignored, so a failed request leaves the page as it was.
     */
    override fun onError(e: Throwable) {
    }
    /**
     * Forwards to onError.
     */
    override fun a(e: Throwable) = onError(e)

    override fun onMessage(bean: Bean<String>) {
    }

    /**
     * Stops the rotating text and stores its next index as current before onResume reschedules it.
     */
    override fun onPause() {
        super.onPause()
        binding.textSwitch.stopTimer()
        binding.textSwitch.currentIndex = binding.textSwitch.nextIndex()
    }
    /**
     * After a pay type was picked, except type 19, a pay-result dialog is shown whose confirm
     * queries the order for bookId, which ends in onPayResult. The rotating text is then
     * rescheduled every 5 seconds. Timer.schedule throws IllegalStateException for a cancelled
     * timer or an already scheduled task, so this relies on the fields being null or fresh here.
     */
    override fun onResume() {
        super.onResume()
        if (shouldRefreshOnResume&&payType!=19) {
            val onConfirm = {
                getPayViewModel().queryPayResult(bookId)
            }
            val fragment = j.U(PayResultBindingInflater.instance)
            fragment.setInitializer(PayResultBindingInitializer(fragment, onConfirm))
            fragment.showIfNotAdded(supportFragmentManager)
        }
        if (binding.textSwitch.timer == null) {
            binding.textSwitch.timer = Timer()
        }
        if (binding.textSwitch.timerTask == null) {
            binding.textSwitch.timerTask = TextSwitchTask(binding.textSwitch)
        }
        binding.textSwitch.timer!!.schedule(
            binding.textSwitch.timerTask,
            0L,
            5000L
        )
        // Cleared last, so the result dialog appears only on the first resume after each pay-type
        // choice.
        shouldRefreshOnResume = false
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.textSwitch.stopTimer()
    }

    /**
     * The first id pair behaves like onBackPressed, except that a guest finishes directly. Four
     * ids open customer service, one starts checkout, and the login view opens login only for
     * guests.
     */
    override fun onClick(v: View) {
        when (v.id) {
            2131231318, 2131231319 -> {
                when {
                    userInfo != null -> {
                        getVoucherReceiveViewModel().fetchVouchers(1)
                    }
                    else -> finish()
                }
            }
            2131231360, 2131231390, 2131232489, 2131232542 -> ActivityStack.startActivity(ServiceChatActivity::class.java)

            2131232517 -> startPay()

            2131232593 -> {
                if (userInfo == null) {ShanYanUtils.instance.openLoginAuth(getActivity())}
            }
        }
    }
    // 响应EventBus事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: EventMessage<*>) {
        when(eventMessage.code) {
            110 -> {
                if (eventMessage.data == "vipPay") {
                    getVoucherInquireViewModel().inquireVoucher() // 检查代金券

                    EventBus.getDefault().post(EventMessage(120, null))

                    val i = selectedPayItem
                    val formType = form
                    val bookId = bookId
                    val payType = payType.toString()
                    val params: MutableMap<String, Any?> = LinkedHashMap()
                    i?.let {
                        if (it.type == 1) {
                            params["pay_gold"] = it.title
                        } else {
                            if (it.story_ext?.name == null) {
                                params["pay_vip"] = it.title
                            } else {
                                params["pay_vip"] = "lifeBookVip"
                            }
                        }
                        params["pack_price"] = it.price
                    }
                    when (formType) {
                        "comicDownGold" -> {
                            params["goldpayPositon"] = formType
                        }
                        else -> {
                            params["pay_positon"] = formType
                        }
                    }
                    params["book_id"] = bookId
                    params["pay_platform"] = payType
                    // 上报埋点
                    val jsonObject = JSONObject(params)
                    EventParams.appendCommonParams(jsonObject)
                    AppLog.onEventV3("pay", jsonObject)


                    // story_ext 中有 name 时弹出联合会员弹窗
                    if (AppStore.config.coMember == "1") {
                        val s = selectedPayItem?.story_ext?.name
                        if (s != null) {
                            showRefreshDialog()
                            return
                        }
                    }

                    showPaymentDialog()

                }

            }
        }
    }

    // 按支付方式处理下单结果
    override fun onPayUrl(bean: Bean<String>) {
        if (bean.code == 200) {
            bean.data?.let {
                when(payType) {
                    2 -> payUtils.payByWx(it)
                    5 ,7  -> payUtils.payByUnifyPlugin(it)
                    19->{
                        payUtils.payByAli(it,"vipPay")
                    }
                    else -> payUtils.payByH5(it)
                }
            }
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    /**
     * Only these request codes are forwarded to Tencent.onActivityResultData with
     * App.loginCallback; every result still reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    // 处理代金券查询回调
    override fun onInquireVoucher(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            bean.data?.let {
                it.id?.toInt()?.let { couponId ->
                    getVoucherReceiveViewModel().fetchVoucherDetail(couponId)
                }
            }
            if (bean.data == null) {
                voucherAmount = 0
                updatePriceText()
                setCouponGroupVisible(false)
            }
        }else{
            setCouponGroupVisible(false)
        }
    }
    /**
     * Received status 1 or no data finishes the page. Otherwise, with an id, waitingForVoucher is
     * set before the detail is fetched, so onVoucherDetail builds the coupon dialog. Non-200 codes
     * leave the page open.
     */
    override fun onVoucherInquire(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            bean.data?.let {
                when(it.received) {
                    1 -> finish()
                    else -> {
                        val couponId = it.id?.toInt()
                        couponId?.let {
                            // 设置等待状态
                            waitingForVoucher = true
                            getVoucherReceiveViewModel().fetchVoucherDetail(
                                couponId
                            )
                        }
                    }
                }
            }
            if (bean.data == null) {
                finish()
            }
        }
    }
    /**
     * 获取支付ViewModel（委托属性）
     */
    fun getPayViewModel(): PayPresenter {
        return payViewModel as PayPresenter
    }
    fun getVoucherInquireViewModel(): VoucherInquirePresenter {
        return voucherInquireViewModel as VoucherInquirePresenter
    }

    /**
     * 获取代金券领取ViewModel（委托属性）
     */
    private fun getVoucherReceiveViewModel(): VoucherReceiveContract {
        return voucherReceiveViewModel as VoucherReceiveContract
    }

    /**
     * Guests are sent to login. A logged-in user requests the checkout counter with the current
     * millisecond time as its argument, and onCheckoutCounter opens the cashier.
     */
    private fun startPay() {
        val userInfo = userInfo
        if (userInfo == null) {
            ShanYanUtils.instance.openLoginAuth(getActivity())
        } else {
            getPayViewModel().requestCheckoutCounter(System.currentTimeMillis().toString())
        }
    }
    companion object {
        const val ZERO_VALUE = 0
    }
}

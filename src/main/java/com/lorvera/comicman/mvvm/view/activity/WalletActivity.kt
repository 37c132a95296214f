/*
 * Runs the recharge screen: it loads a price list into a two-column grid and an ad banner, and
 * turns a chosen price into a payment. The payment type comes from the wallet presenter's j_3
 * callback and is stored in payType. That type decides the path: most types request a payment
 * string that f0 dispatches, while some launch a WeChat mini program directly. isPaying and
 * payType keep their values while the user is in another app, so onResume can offer a recheck, and
 * r0 or the walletPay event lead to reporting and a refresh. Server replies arrive through the
 * view callbacks B, v0, f0, m0 and r0, and each acts only on bean.code 200.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.d0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.h0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.i0
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.f6.b
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.f1
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityWalletV2Binding
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.view.adapter.WalletViewAdapter
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.viewmode.AdvertisementContractImpl
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.tencent.tauth.Tencent

import com.google.gson.JsonArray

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

import java.lang.ref.WeakReference

/**
 * 充值界面
 */
class WalletActivity : BaseActivity<ActivityWalletV2Binding>(),
    m1, b, j2 {

    /**
     * Results for request codes 11101, 10103 and 10104 go to the Tencent SDK with the app-wide
     * login callback before the normal handling; other codes go only to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 11101 || requestCode == 10103 || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, com.lorvera.comicman.app.App.loginCallback)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Set from AppStore in initData, then replaced whenever userInfoLiveData emits non-null data.
     */
    var userInfo: UserInfo? = null

    /**
     * Handles the checkout-counter reply. The data arrives double-Base64 encoded and is decoded to
     * a JSON array; each element is parsed into a CheckoutCounter, and elements that fail to parse
     * are dropped. A non-200 code, empty data or no usable counters only shows the server msg.
     */
    override fun B(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            if (!checkoutCounter.data.isNullOrEmpty()) {
                val counterStr = StringCodec.decodeDoubleBase64(checkoutCounter.data!!)
                val counters = mutableListOf<CheckoutCounter>()
                val array = JsonHelper.fromJson(counterStr, JsonArray::class.java)
                array?.forEach {
                    val counter = JsonHelper.fromJson(it.toString(), CheckoutCounter::class.java)
                    if (null != counter) counters.add(counter)
                }
                JsonHelper.toJson(counters)
                // The presenter gets the counter list first, then the titled item through c, then
                // e.
                walletPresenter?.b(counters)
                if (counters.isNotEmpty()) {
                    val item = JsonHelper.convert(selectedItem, PayItem::class.java)
                    // The title is the selected item's title followed by a decoded string
                    // resource; a first purchase with center_info also gets "+" and that text. For
                    // example, title "VIP" and center_info "gift" give "VIP", the decoded text,
                    // then "+gift".
                    val vipTitle = StringBuilder("${item?.title}${getString(2131689826)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""}")
                    if (item?.is_first == 1 && !item.center_info.isNullOrEmpty()) {
                        vipTitle.append("+")
                        vipTitle.append(item.center_info)
                    }
                    item?.title = vipTitle.toString()
                    walletPresenter?.c(item)
                    walletPresenter?.e()
                } else {
                    activity.toastMessage(checkoutCounter.msg)
                }

            } else {
                activity.toastMessage(checkoutCounter.msg)
            }
        } else {
            activity.toastMessage(checkoutCounter.msg)
        }
    }

    override fun L(bean: Bean<PayItem>) {

    }

    override fun D(bean: Bean<UserInfo>) {

    }

    override fun Y(bean: Bean<VipListBean>) {

    }

    /**
     * 请求接口失败
     *
     * @param e
     */
    override fun a(e: Throwable) {
        // Every failed request shows the same decoded string resource, whatever the error.
        activity.toastMessage(getString(2131689962)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
    }

    /**
     * 价格列表
     *
     * @param bean
     */
    override fun v0(bean: Bean<List<PayItem>>) {
        // Only two codes act. Code 200 fills the grid when the list is non-empty, and an empty
        // list keeps the current items. Code 11842 opens a dialog bound to the server msg. Any
        // other code is ignored.
        when (bean.code) {
            200 -> {
                if (!bean.data.isNullOrEmpty()) {
                    walletAdapter.setItems(bean.data!!)
                }
            }

            11842 -> {
                val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(com.bytedance.sdk.commonsdk.biz.proguard.d.q.c)
                fragment.setOnBindView(com.bytedance.sdk.commonsdk.biz.proguard.d.p(fragment, bean.msg, activity))
                fragment.showIfNotAdded(activity.supportFragmentManager)
            }
        }
    }

    override fun s0(bean: Bean<String>) {
    }

    /* 支付参数 */
    var payType = 0
    /**
     * Read by B and reportPayEvent; this class never assigns it, and while it is null the report
     * carries no package fields.
     */
    var selectedItem: PayItem? = null
    /**
     * Assigned in initData; showRefreshDialog and r0 call it, so they must not run before
     * initData.
     */
    lateinit var userRefreshViewModel: k2


    val walletAdapter by lazy {
        WalletViewAdapter(activity)
    }

    /**
     * Created on first access, which is the j0 call in initData. Before it is returned, the view
     * model gets this activity as view and lifecycle owner, plus a fresh model. Since this is an
     * Activity, it keeps the activity's baseContext behind a weak reference.
     */
    val payViewModel: n1 by lazy {
        val owner: Any = this
        val viewModel = ViewModelProvider(this).get(PayViewModelImpl::class.java)
        if (owner is Activity) {
            viewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextReference = WeakReference(owner.context)
        }
        viewModel.lifecycleOwner = this
        viewModel.view = this
        viewModel.model = viewModel.createModel()
        viewModel
    }

    /**
     * 充值弹窗
     */
    var walletPresenter: com.bytedance.sdk.commonsdk.biz.proguard.u6.b? = null

    override fun createBinding(): ActivityWalletV2Binding {
        return ActivityWalletV2Binding.inflate(layoutInflater)
    }

    override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.ivService.setOnClickListener(this)
        binding.tvServer.setOnClickListener(this)
        // Posted to the view's queue, so the icon is set and undocked after initView returns
        // rather than during it.
        binding.dragFloat.post {
            binding.dragFloat.setImageResource(2131492987)
            binding.dragFloat.undockFromEdge()
        }
        binding.dragFloat.setClickIcon(ServiceChatLauncher)

        // payType is set before dispatch and isPaying once a payment starts, because onResume and
        // f0 read them. If the required app is not installed, nothing is requested.
        walletPresenter?.j_3 = { type: Int, payTailStr: String, miniAppId: String, path: String ->
            payType = type

            when (type) {
                // WeChat types that first request a payment string from the server; f0 then
                // dispatches that string by the stored payType.
                7, 2, 9, 12, 15 -> {
                    if (payUtils.isWechatInstalled()) {
                        isPaying = true
                        payViewModel.w(comicId, payType, payTailStr)
                    }
                }

                // These types skip the server request and open a WeChat mini program with the
                // given id and path, passing payType as text.
                11, 21, 22, 16 -> {
                    if (payUtils.isWechatInstalled()) {
                        isPaying = true
                        payUtils.launchWxMiniProgram(payTailStr, payType.toString(), miniAppId, path)
                    }
                }

                else -> {
                    // Every other type, including 5 and 19 that f0 handles, needs Alipay
                    // installed. Whichever branch runs, the presenter's a() is called afterwards,
                    // even when the app check fails.
                    if (payUtils.isAlipayInstalled()) {
                        isPaying = true
                        payViewModel.w(comicId, payType, payTailStr)
                    }
                }
            }

            walletPresenter?.a()
        }

        binding.springLayout.setRefreshEnabled(true)

        binding.springLayout.setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
            override fun onLoadMore() {

            }

            // Pulling down reloads the price list with the same j0(1) request as initData;
            // load-more does nothing.
            override fun onRefresh() {
                payViewModel.j0(1)
            }
        })
    }

    /**
     * Shows a dialog whose action runs userRefreshViewModel.n0() again; r0 and onEvent call this
     * after a successful payment.
     */
    fun showRefreshDialog() {
        val refresh: () -> Unit = { userRefreshViewModel.n0() }
        val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(i0.c)
        fragment.setOnBindView(h0(fragment, refresh, 1))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    override fun initData() {
        userInfo = AppStore.userInfo

        /* 顶部留出状态栏高度 */
        val fl = binding.fl
        // getIdentifier returns 0 when the status_bar_height resource does not exist, which the
        // check guards before reading its pixel size.
        val statusBarHeightId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        fl.setPadding(0, if (statusBarHeightId > 0) activity.resources.getDimensionPixelSize(statusBarHeightId) else -1, 0, 0)

        /*注册刷新*/
        userRefreshViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, UserRefreshViewModelImpl::class.java)
        setStatusBarDark(true)

        // Both extras default to empty strings. comicId goes into payment requests, the onResume
        // recheck and the report's book_id; form goes only into the report's position key.
        intent.extras?.run {
            /*漫画ID*/
            comicId = getString("comicId", "")
            /* 记录跳转的位置标记 */
            form = getString("form", "")
        }

        // Each emission with non-null data replaces userInfo and shows its score as the balance.
        AppStore.userInfoLiveData.observe(this) { userInfo ->
            userInfo.data?.run {
                this@WalletActivity.userInfo = this

                /*显示积分*/
                binding.balance.text = score.toString()
            }
        }

        // Two columns; nested scrolling is off, and with no item animator, replacing the items
        // does not animate.
        binding.rv.layoutManager = GridLayoutManager(activity, 2)
        binding.rv.adapter = walletAdapter
        binding.rv.isNestedScrollingEnabled = false
        binding.rv.itemAnimator = null

        /* 广告路由 */
        com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, AdvertisementContractImpl::class.java).run {
            loadAdvertisements(28.toString())
        }

        /* 获取付费列表 */
        payViewModel.j0(1)

        // Built with this activity; B, the pay callback and the price handling reach it only
        // through safe calls, so they do nothing while it is null.
        walletPresenter = com.bytedance.sdk.commonsdk.biz.proguard.u6.b(activity)
        walletAdapter.onItemClickListener = f1(this)
    }

    /**
     * 广告路由
     *
     * @param bean AD
     */
    override fun m0(bean: Bean<List<AD>>) {
        // Images and click targets are filtered by the same rule (icon not null), so banner
        // position i always maps to the same ad. For ads [A with icon, B without, C with icon],
        // the images are A and C, and a click on position 1 opens C.
        if (200 == bean.code && null != bean.data) {
            val ads = bean.data!!
            val imgList = ads.mapNotNull { it?.icon }
            binding.banner.setImageLoader(WalletBannerImageLoader())
            binding.banner.setOnItemClickListener(WalletBannerClickListener(ads.filter { it.icon != null }))
            binding.banner.setDuration(3500)
            binding.banner.setSpeed(800)
            binding.banner.setImages(imgList)
            binding.banner.start()
            binding.cvAd.visibility = View.VISIBLE
        }
    }

    /**
     * Set just before a payment is requested or launched, and cleared only by a 200 reply in r0;
     * while it stays true, each onResume offers the recheck dialog.
     */
    var isPaying = false

    override fun onResume() {
        super.onResume()
        // Type 19 is skipped here; onEvent reacts to the same "walletPay" string that f0 passes to
        // payByAli. For other types, every return to the screen during a payment shows a dialog
        // whose action calls the view model's v0 with comicId.
        if (isPaying && payType != 19) {
            val reload: () -> Unit = { payViewModel.v0(comicId) }
            val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(e0.c)
            fragment.setOnBindView(d0(fragment, reload))
            fragment.showIfNotAdded(supportFragmentManager)
        }
    }

    /**
     * 应用内支付结果
     */
    override fun r0(bean: Bean<PayResult>) {
        // Only a 200 reply clears isPaying, so other codes leave onResume offering the recheck.
        // Status 1 refreshes the user, reports the purchase and offers a refresh; status 2 opens
        // service chat; any other status does nothing.
        if (bean.code == 200) {
            isPaying = false
            when (bean.data?.orderStatus) {
                1 -> {
                    userRefreshViewModel.n0()
                    reportPayEvent()
                    showRefreshDialog()
                }

                2 -> {
                    ActivityStack.startActivity(ServiceChatActivity::class.java)
                }

                else -> {
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventMessage: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<*>) {
        // Fires on the main thread when code 110 carries the "walletPay" string that f0 hands to
        // payByAli. Like status 1 in r0, it reports and offers a refresh, but it does not call n0
        // itself.
        if (eventMessage.code == 110 && eventMessage.data == "walletPay") {
            reportPayEvent()
            showRefreshDialog()
        }
    }

    /**
     * 获取支付链接
     *
     * @param bean
     */
    override fun f0(bean: Bean<String>) {
        // Dispatches the returned string by the payType stored when the method was chosen. Type 2
        // goes to WeChat, 5 and 7 to the unified plugin, and 19 to Alipay with the walletPay tag.
        // Every other type, for example 9, 12 or 15, goes to H5. Null data does nothing, and a
        // non-200 reply shows its msg.
        if (bean.code == 200) {
            bean.data?.apply {
                when (payType) {
                    2 -> {
                        payUtils.payByWx(this)
                    }

                    5 -> {
                        payUtils.payByUnifyPlugin(this)
                    }

                    7 -> {
                        payUtils.payByUnifyPlugin(this)
                    }

                    19 -> {
                        payUtils.payByAli(this, "walletPay")
                    }

                    else -> {
                        payUtils.payByH5(this)
                    }
                }
            }
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    val payUtils by lazy { PayUtils(activity) }

    var comicId = ""
    var form = ""

    /**
     * Both service entries open the same chat screen that the floating icon launches.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_service -> {
                ActivityStack.startActivity(ServiceChatActivity::class.java)
            }

            R.id.tv_server -> {
                ActivityStack.startActivity(ServiceChatActivity::class.java)
            }

            R.id.iv_back -> {
                finish()
            }
        }
    }

    /* 上报支付埋点 */
    private fun reportPayEvent() {
        val item = selectedItem
        val position = form
        val bookId = comicId
        val platform = payType.toString()
        // A LinkedHashMap keeps the JSON keys in insertion order. Gold packs (type 1) report their
        // title as pay_gold. Other packs report pay_vip, either as the title or as "lifeBookVip"
        // when story_ext has a name. With no selected item, only the position, book_id and
        // pay_platform are sent.
        val map = LinkedHashMap<String, Any?>()
        if (item != null) {
            if (item.type == 1) {
                map["pay_gold"] = item.title
            } else {
                if (item.story_ext?.name == null) {
                    map["pay_vip"] = item.title
                } else {
                    map["pay_vip"] = "lifeBookVip"
                }
            }
            map["pack_price"] = item.price
        }
        // Position "comicDownGold" goes under the goldpayPositon key; any other form, including
        // the empty default, goes under pay_positon.
        if (position == "comicDownGold") {
            map["goldpayPositon"] = position
        } else {
            map["pay_positon"] = position
        }
        map["book_id"] = bookId
        map["pay_platform"] = platform
        val json = JSONObject(map)
        JsonHelper.toJson(json)
        // Sent as the "pay" event through the AppLog SDK.
        AppLog.onEventV3("pay", json)
    }

    /* 复用同一个 Toast 显示提示 */
    private fun Activity?.toastMessage(msg: String?) {
        // Null or empty messages are skipped. One Toast is kept in ToastHolder and built on the
        // application context. It is reused, so a new message replaces its text instead of
        // queueing another Toast.
        if (this != null && msg != null && msg != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT)
            }
            ToastHolder.toast?.duration = Toast.LENGTH_SHORT
            ToastHolder.toast?.setText(msg)
            ToastHolder.toast?.show()
        }
    }

}

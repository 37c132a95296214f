/*
 * Runs a joint-membership purchase page. For joint members it shows a redeemable conversion code.
 * It also shows a VIP_365 price with an optional coupon discount, and a cashier dialog that sends
 * payment to a mini program, an in-app order or a web page. Results come back through the Bean
 * callbacks this fragment overrides and update the binding and shared fields such as selectedItem,
 * payType, discountAmount and remainTime. The lateinit view models are assigned in initView, so
 * every listener, callback and EventBus handler that uses them depends on that having run first.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.d0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.h0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.i0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.l
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.f6.d3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.e3
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.q0
import com.bytedance.sdk.commonsdk.biz.proguard.f6.r0
import com.bytedance.sdk.commonsdk.biz.proguard.h8.a1
import com.bytedance.sdk.commonsdk.biz.proguard.h8.k0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.b
import com.bytedance.sdk.commonsdk.biz.proguard.z7.n
import com.lorvera.comicman.databinding.JointMemberFragmentBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.InquireVoucher
import com.lorvera.comicman.mvvm.model.bean.JointMemberBean
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.activity.ServiceChatActivity
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.JointMemberViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.VoucherInquireViewModelImpl
import com.google.gson.JsonArray
import com.melvitix.tools.base.BaseFragment
import com.melvitix.tools.bean.Bean
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.io.File

/**
 * Direction tags for JointMemberScrollListener. DIRECTION_UP reacts when scrollY grows and
 * DIRECTION_DOWN when it shrinks.
 */
private const val DIRECTION_UP = 0
private const val DIRECTION_DOWN = 1

class JoIntFragment :
    BaseFragment<JointMemberFragmentBinding>(),
    m1, q0, j2, d3 {

    /**
     * Created on first use because requireActivity() throws until the fragment is attached.
     */
    val payUtils: PayUtils by lazy { PayUtils(requireActivity()) }
    /**
     * Set true when binding.e is slid down and false when it is slid back. initData adds the
     * DIRECTION_UP listener and shows binding.e only while this is false.
     */
    var unionShown = false
    lateinit var userViewModel: k2
    lateinit var payViewModel: n1
    lateinit var voucherViewModel: e3
    /**
     * Seconds left on the current coupon, computed in e(). A value above zero shows the coupon
     * area, and it is zeroed whenever the voucher is queried again.
     */
    var remainTime = 0L
    /**
     * True from the moment a checkout channel is launched until event 133 consumes it, so 133 only
     * acts for a payment this page started.
     */
    var payPending = false
    /**
     * Coupon amount subtracted from the price in updateDiscountPrice. It is 0 when no voucher
     * detail is present.
     */
    var discountAmount = 0
    /**
     * Cached logged-in user. Null makes the pay button open login and makes pull-to-refresh do
     * nothing.
     */
    var userInfo: UserInfo? = null
    lateinit var jointMemberViewModel: r0
    var voucherTimer: a1? = null
    /**
     * Lets e() replace voucherTimer only for the first detail after a reset. Event 107, a user
     * change and pull-to-refresh each clear it.
     */
    var voucherLoaded = false
    /**
     * Turns further download taps into a toast instead of a second download.
     */
    var downloading = false
    /**
     * Package being bought. v0 sets it to the VIP_365 entry, and it feeds the price texts, the
     * cashier dialog and the pay analytics.
     */
    var selectedItem: PayItem? = null
    var successDialog: l? = null
    /**
     * Channel type chosen in the cashier dialog. f0 uses it to pick how the order string is
     * opened, and event 133 ignores type 19.
     */
    var payType = 0
    var cashierDialog: b? = null
    var payPosition = ""
    var intPairCallback: n<in Int, in Int, Unit>? = null



    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    override fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        // Event codes: 110 with data jointPay logs the pay and opens a result dialog, 107
        // re-queries the voucher, 133 handles the return from a pending payment, and 134 calls
        // j0(2).
        when(event.code){
            110->if(event.data == "jointPay") {
                val item = selectedItem
                val position = payPosition
                val platform = payType.toString()
                // Builds the pay analytics event, and r0 builds the identical map for orderStatus
                // 1. An item of type 1 is logged under pay_gold with its title. Any other item
                // goes under pay_vip with its title, or as lifeBookVip when story_ext has a name.
                val params = LinkedHashMap<String, Any?>()
                if (item != null) {
                    if (item.type == 1) {
                        params["pay_gold"] = item.title
                    } else {
                        if (item.story_ext?.name == null) {
                            params["pay_vip"] = item.title
                        } else {
                            params["pay_vip"] = "lifeBookVip"
                        }
                    }
                    params["pack_price"] = item.price
                }
                // comicDownGold is filed under goldpayPositon, and every other position under
                // pay_positon.
                if (position == "comicDownGold") {
                    params["goldpayPositon"] = position
                } else {
                    params["pay_positon"] = position
                }
                params["book_id"] = ""
                params["pay_platform"] = platform
                val jsonObject = JSONObject(params as Map<*, *>)
                JsonHelper.toJson(jsonObject)
                AppLog.onEventV3("pay", jsonObject)
                // With coMember 1 and a story-bundled item, the success dialog replaces the pay
                // dialog and the return skips showPayDialog.
                if (AppStore.config.coMember == "1"
                    && selectedItem?.story_ext?.name != null) {
                    showSuccessDialog()
                    return
                }
                showPayDialog()
            }
            107-> {
                // Clearing remainTime and voucherLoaded before p() lets the next voucher detail
                // launch a fresh voucherTimer.
                remainTime = 0L
                voucherLoaded = false
                voucherViewModel.p()
            }
            // Clearing payPending first means a repeated 133 does nothing; payments of type 19 are
            // excluded here entirely.
            133->if(payPending&&payType!=19){
                payPending = false
                userViewModel.n0()
                val dialog = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(e0.c)
                // The dialog's initializer receives a callback that calls payViewModel.v0(null).
                dialog.setBindingInitializer(d0(dialog, { payViewModel.v0(null) }))
                dialog.show(requiredActivity.supportFragmentManager)
            }
        134->{

            // Same j0(2) call that pull-to-refresh makes.
            payViewModel.j0(2)
        }
        }
    }


    override fun initView() {
        // Seeds the cache so the observer below can skip a delivery equal to what is already
        // shown.
        userInfo = AppStore.userInfo
        // The observer uses voucherViewModel and jointMemberViewModel, which are assigned further
        // down in this method, so it must not receive data before they are set.
        AppStore.userInfoLiveData.observe(viewLifecycleOwner, Observer { bean ->
            if(bean.data==null){
                // A logged-out bean masks the code even when the equality check below then returns
                // early.
                resetCodeView()
            }
            val data = userInfo
            // Skips deliveries for the same user: equal non-null data, or null data when nothing
            // is cached.
            if((if (data != null) data == bean.data else bean.data == null)){return@Observer}

            userInfo = bean.data
            remainTime = 0L
            voucherLoaded = false
            voucherViewModel.p()
            // jointMember 1 hides binding.c and calls z0 with the id number and mobile. Both pass
            // through toString(), so a missing value arrives as the text null.
            if(userInfo?.jointMember == "1"){
                binding.c.visibility = View.GONE
                jointMemberViewModel.z0(
                    userInfo?.idnumber.toString(),
                    userInfo?.mobile.toString(),
                    null
                )
            }else{
                binding.c.visibility = View.VISIBLE
                resetCodeView()
            }

        })

        // Status bar height in pixels from the system dimen, or -1 when none is defined. It is
        // used as top padding for both header views.
        val statusBarHeight = activity!!.run {
            resources.getIdentifier("status_bar_height", "dimen", "android").let { if (it > 0) resources.getDimensionPixelSize(it) else -1 }
        }
        binding.e.setPadding(0, statusBarHeight, 0, 0)
        binding.f.setPadding(0, statusBarHeight, 0, 0)

        // Builds a request bound to binding.i with c_3 set and passes it to the loader; binding.l
        // goes through the same steps.
        val headLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(binding.i.context)
        val headRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.i.context)
        headRequest.c_3 = 2131493088
        headRequest.d(binding.i)
        headLoader.a(headRequest.a())
        val bannerLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(binding.l.context)
        val bannerRequest = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(binding.l.context)
        bannerRequest.c_3 = 2131492928
        bannerRequest.d(binding.l)
        bannerLoader.a(bannerRequest.a())

        // Assigned after the observer above is registered but before any handler that reads them
        // can run.
        payViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, PayViewModelImpl::class.java)
        userViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, UserRefreshViewModelImpl::class.java)
        jointMemberViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, JointMemberViewModelImpl::class.java)
        voucherViewModel = com.bytedance.sdk.commonsdk.biz.proguard.c7.d.a(this, VoucherInquireViewModelImpl::class.java)
        resetCodeView()

        // Stays null without an activity. Every later use goes through ?. and is then skipped.
        activity?.let { cashierDialog = b(it) }

        // Startup state for the cached user. The observer returns early when the delivered user
        // equals the cache, so without this block a joint member would not get z0 called when the
        // page opens.
        userInfo?.let {
            it.jointMember?.let { jointMember ->
                if(jointMember == "1"){
                   userInfo?.let { userInfo ->
                       binding.c.visibility = View.GONE
                       jointMemberViewModel.z0(userInfo.idnumber.toString(), userInfo.mobile.toString(), null)
                   }
                }else{
                    binding.c.visibility = View.VISIBLE
                }
            }
        }


    }

    /**
     * Restores the masked placeholder and disables the copy button. t() enables it again when a
     * code with status 0 arrives.
     */
    fun resetCodeView(){
        binding.w.text = "***********"
        binding.p.text = "一键复制去兑换"
        binding.p.setBackgroundResource(2131165743)
        binding.p.setTextColor(ContextCompat.getColor(activity!!, 2131034118))
        binding.p.isClickable = false
        binding.p.isFocusable = false
    }

    override fun initData() {

        // Refresh does work only when logged in. It re-requests user data, the pay list and the
        // member code, and resets coupon state. Load-more is a no-op.
        binding.o.run {
            setRefreshEnabled(true)
            setOnRefreshLoadMoreListener(object : SpringLayout.OnRefreshLoadMoreListener {
                override fun onRefresh() {
                    userInfo?.let {
                        userViewModel.n0()
                        payViewModel.j0(2)
                        if (it.jointMember == "1") {
                            jointMemberViewModel.z0(
                                it.idnumber.toString(),
                                it.mobile.toString(),
                                null
                            )
                        }
                        remainTime = 0L
                        voucherLoaded = false
                    }
                }
                override fun onLoadMore() {}
            })

            setOnOutOfBoundsListener(object : SpringLayout.OnOutOfBoundsListener {
                override fun onOutOfBounds(move: Float) {
                    // Only a downward pull (positive move) stretches binding.l. Example: move 100
                    // with bottom 500 gives scaleX 1.2 and scaleY 1.44.
                    if (move > 0) {
                        binding.l.run {
                            val scale1 = 1 + move / bottom
                            scaleX = scale1
                            scaleY = scale1 * 1.2f
                        }
                    }
                }
            })
        }

        binding.n.apply {
            // The DOWN listener is always added, and both listeners receive every scroll step.
            scrollListeners.add(JointMemberScrollListener(DIRECTION_DOWN))
        }
        // Page-show reporting, showing binding.e and adding the UP listener happen only while
        // unionShown is false; otherwise binding.e is hidden.
        if(!unionShown){
            EventTracker.reportPageShow("vipUnionShow")
            binding.e.visibility = View.VISIBLE
            activity?.let {
                binding.n.apply {
                    scrollListeners.add(JointMemberScrollListener(DIRECTION_UP))
                }
            }
        }else{
            binding.e.visibility = View.GONE
        }

        // Routes the chosen checkout channel: WeChat mini program, WeChat order, or Alipay order
        cashierDialog?.j_3 = { type: Int, id: String, miniAppId: String, path: String ->
            payType = type


            when (type) {
                // Mini program channels need WeChat installed. They pass id, payType as text,
                // miniAppId and path straight to payUtils, without calling payViewModel.
                21,16,11,22 ->{
                    if (payUtils.isWechatInstalled()) {
                        payPending = true
                        payUtils.launchWxMiniProgram(id ,payType.toString() ,miniAppId ,path)
                    }
                }
                // Order channels that need WeChat call w(). f0 later picks its opener by payType,
                // so type 9, 15 or 12 passes this WeChat check yet falls into the payByH5 branch
                // there.
                2,7,9,15,12 -> {
                    if (payUtils. isWechatInstalled()){
                        payPending = true
                        payViewModel.w("", payType, id)
                    }
                }
                else -> {
                    // Every other type needs Alipay installed. When the required app is missing
                    // nothing is launched and payPending keeps its value, but cashierDialog.a() is
                    // still called.
                    if (payUtils. isAlipayInstalled()){
                        payPending = true
                        payViewModel.w("", payType, id)
                    }

                }
            }
            cashierDialog?.a()

        }

        binding.g.setOnClickListener(this)
        binding.h.setOnClickListener(this)
       binding.v.setOnClickListener(this)
        binding.p.setOnClickListener(this)
       binding.u.setOnClickListener(this)
        binding.j.setOnClickListener(this)
        binding.x.setOnClickListener(this)
        binding.k.setOnClickListener(this)
        binding.t.setOnClickListener(this)
        // Must follow setOnClickListener, which marks a view clickable. The copy button stays
        // inert until t() sees status 0.
        binding.p.run {
            isClickable = false
            isFocusable = false
        }

    }


    /**
     * Dispatches on view id. The two back ids finish the activity; the rest handle paying, copying
     * the code, the partner download and customer service.
     */
    override fun onClick(view: View?) {
        when(view?.id) {
            2131231318, 2131231319 -> {
                activity?.finish()
            }
            2131232517 -> {
                val param = a.O("vipUnionBook", "page", "payNow", "button", "vipUnionBook", "vipUnionBook",
                    "payNow", "payNow")
                val jsonObject = JSONObject(param)
                JsonHelper.toJson(jsonObject)
                AppLog.onEventV3("vipUnionClick", jsonObject)

                // Logged-out users get the login screen instead of M("").
                if (userInfo == null) {
                    ShanYanUtils.getInstance().openLoginAuth(activity)
                } else {
                    payViewModel.M("")
                }
            }
            2131232442 -> {
                val param = a.O("vipUnionBook", "page", "copyCode", "button", "vipUnionBook",
                    "vipUnionBook", "copyCode", "copyCode")
                val jsonObject = JSONObject(param)
                JsonHelper.toJson(jsonObject)
                AppLog.onEventV3("vipUnionClick", jsonObject)

                // Copies whatever binding.w currently shows. It then shows the ToastHelper success
                // toast and the shared ToastHolder toast.
                activity?.let {
                    val id = binding.w.text.toString()
                    val clipboardManager: ClipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    val clipData = ClipData.newPlainText("Label", id)
                    clipboardManager.setPrimaryClip(clipData)
                    ToastHelper.showSuccessToast(it, StringCodec.decodeWithSalt(it.resources.getString(2131689579), "lf"))
                    // The shared toast is created once and reused with new text, so repeated taps
                    // replace the message rather than queueing new toasts.
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(it.applicationContext, "兑换码已复制", Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText("兑换码已复制")
                    ToastHolder.toast?.show()
                }
            }
            2131232456 -> {
                // A tap during a download only shows the downloading toast.
                if (!downloading) {
                    val param = a.O("vipUnionBook", "page", "downloadApp", "button", "vipUnionBook",
                        "vipUnionBook", "downloadApp", "downloadApp")
                    val jsonObject = JSONObject(param)
                    JsonHelper.toJson(jsonObject)
                    AppLog.onEventV3("vipUnionClick", jsonObject)

                    if (activity != null) {
                        val context = requiredContext
                        // Target is qhxs.apk in the app's external Downloads folder. If that
                        // folder is unavailable the parent path is null and File falls back to the
                        // bare name.
                        val appFile = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)?.absolutePath,
                            "qhxs.apk"
                        )
                        // n6.b gets this fragment and the file and is handed to the DownloadTask
                        // as its finish callback. downloading is set before x5.j.o0 receives the
                        // task with lifecycleScope.
                        val onFinished = com.bytedance.sdk.commonsdk.biz.proguard.n6.b(this, appFile)
                        downloading = true
                        com.bytedance.sdk.commonsdk.biz.proguard.x5.j.o0(lifecycleScope, k0.b_3, 0,
                            com.bytedance.sdk.commonsdk.biz.proguard.download.DownloadTask(appFile, "https://at.umtrack.com/qGrWXn",
                                onFinished, null), 2, null)
                    }
                } else {
                    val currentActivity = activity!!
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(currentActivity.applicationContext, "下载中", Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText("下载中")
                    ToastHolder.toast?.show()
                }
            }
            // These four ids all open the service chat.
            2131231360, 2131232489, 2131232542, 2131231390 -> {
                ActivityStack.startActivity(ServiceChatActivity::class.java)
            }
        }
    }





    /**
     * Ignores user beans; the userInfoLiveData observer keeps userInfo in sync instead.
     */
    override fun D(bean: Bean<UserInfo>) {
    }

    /**
     * A non-200 code or null data leaves the current code view untouched.
     */
    override fun t(bean: Bean<JointMemberBean>) {
        if(bean.code == 200){
            bean.data?.let{data ->
                binding.w.text = data.conversion_code
                // Status 0 enables copying, and status 1 shows the redeemed label and disables it.
                // Any other status only updates the code text.
                when(data.status){
                    0->{
                        binding.p.run {
                            text = "一键复制去兑换"
                            setBackgroundResource(2131165799)
                            val context = ContextHolder.appContext.get()
                            // Text colour falls back to 0 when the held application context is
                            // gone.
                            setTextColor(if (context != null) ContextCompat.getColor(context, 2131034231) else 0)
                            isClickable = true
                            isFocusable = true
                        }
                    }
                    1->{
                        binding.p.run {
                            text = "已兑换"
                            setBackgroundResource(2131165743)
                            isClickable = false
                            isFocusable = false
                        }
                    }
                }

            }
        }
    }

    /**
     * Opens the order string by the channel set in the cashier callback: 2 WeChat, 19 Alipay
     * tagged jointPay, 7 or 5 the unified plugin, and anything else a web page. A failed bean
     * shows its msg instead.
     */
    override fun f0(bean: Bean<String>) {
        if(bean.code == 200){
            bean.data?.let { data ->
                when(payType){

                    2 -> payUtils.payByWx(data)
                    19 -> payUtils.payByAli(data, "jointPay")
                    7,5 -> payUtils.payByUnifyPlugin(data)
                    else -> payUtils.payByH5(data)
                }
            }
        }else{
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }





    override fun createBindingInflater(): (LayoutInflater) -> JointMemberFragmentBinding {
        return JointMemberFragmentBinding::inflate
    }

    /**
     * The dialog's initializer gets a callback that calls userViewModel.n0().
     */
    fun showPayDialog() {
        val dialog = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(i0.c)
        dialog.setBindingInitializer(h0(dialog, { userViewModel.n0() }, 0))
        dialog.show(requiredActivity.supportFragmentManager)
    }

    /**
     * Reuses one dialog instance. Each call hides b.c again and resets the c_3 callback before
     * calling a().
     */
    fun showSuccessDialog() {
        if (successDialog == null) {
            successDialog = l(activity!!)
        }
        successDialog?.b?.c?.visibility = View.GONE
        successDialog?.c_3 = {
            userViewModel.n0()
        }
        successDialog?.a()
    }

    /**
     * Example: price 198, original 298 and discount 20 show 178 in binding.m and 120 after the
     * decoded prefix in binding.s. A null price shows the text null. A price that toInt() cannot
     * parse throws, and the catch leaves both texts unchanged.
     */
    fun updateDiscountPrice() {
        try {
            val item = selectedItem ?: return
            binding.m.text = item.price?.let { it.toInt() - discountAmount }.toString()
            val price = item.price?.toDouble()
            val oldPrice = item.originalPrice?.toDouble()
            if (price != null && oldPrice != null) {
                binding.s.text = "${StringCodec.decodeWithSalt(getString(2131689595), "lf")}${(oldPrice - price + discountAmount).toInt()}"
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Bottom margin of binding.o is built from a.b with 100 while binding.d is shown and with 70
     * while it is hidden.
     */
    fun setCouponVisible(visible: Boolean) {
        val params = binding.o.layoutParams as ConstraintLayout.LayoutParams
        if (visible) {
            params.bottomMargin = a.b("Resources.getSystem()", 1, 100f).toInt()
            binding.o.layoutParams = params
            binding.d.visibility = View.VISIBLE
        } else {
            params.bottomMargin = a.b("Resources.getSystem()", 1, 70f).toInt()
            binding.o.layoutParams = params
            binding.d.visibility = View.GONE
        }
    }

    /**
     * remainTime turns the absolute expiry in milliseconds into seconds left. An expiry 90,000 ms
     * ahead gives 90 and shows the coupon; a past expiry gives zero or less and hides it.
     */
    override fun e(bean: Bean<VoucherDetail>) {
        if (bean.code == 200) {
            bean.data?.let { detail ->
                binding.r.text = "${detail.amount}元优惠券"
                discountAmount = detail.amount
                cashierDialog?.c = detail.amount
                updateDiscountPrice()
                remainTime = ((detail.remainTime - System.currentTimeMillis()) / 1000)
                // Only the first detail after a reset replaces voucherTimer. Any previous value
                // goes to x5.j.D, and a new n6.a block is passed with lifecycleScope to x5.j.o0;
                // later details only refresh the numbers.
                if (!voucherLoaded) {
                    voucherTimer?.let { com.bytedance.sdk.commonsdk.biz.proguard.x5.j.D(it, null, 1, null) }
                    voucherTimer = null
                    voucherTimer = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.o0(lifecycleScope, null, 0,
                        com.bytedance.sdk.commonsdk.biz.proguard.n6.a(this, null), 3, null)
                }
                voucherLoaded = true
                setCouponVisible(remainTime > 0)
            }
            // A 200 with no detail clears the discount everywhere it was applied, including the
            // cashier dialog.
            if (bean.data == null) {
                setCouponVisible(false)
                discountAmount = 0
                remainTime = 0
                updateDiscountPrice()
                cashierDialog?.c = 0
            }
        }
    }

    /**
     * orderStatus 1 re-queries the voucher, logs the same pay event as event 110 and opens the
     * success or pay dialog under the same coMember rule. Status 2 opens the service chat, and any
     * other status or code does nothing.
     */
    override fun r0(data: Bean<PayResult>) {
        if (data.code == 200) {
            when (data.data?.orderStatus) {
                1 -> {
                    voucherViewModel.p()
                    val item = selectedItem
                    val position = payPosition
                    val platform = payType.toString()
                    val params = LinkedHashMap<String, Any?>()
                    if (item != null) {
                        if (item.type == 1) {
                            params["pay_gold"] = item.title
                        } else {
                            if (item.story_ext?.name == null) {
                                params["pay_vip"] = item.title
                            } else {
                                params["pay_vip"] = "lifeBookVip"
                            }
                        }
                        params["pack_price"] = item.price
                    }
                    if (position == "comicDownGold") {
                        params["goldpayPositon"] = position
                    } else {
                        params["pay_positon"] = position
                    }
                    params["book_id"] = ""
                    params["pay_platform"] = platform
                    val jsonObject = JSONObject(params as Map<*, *>)
                    JsonHelper.toJson(jsonObject)
                    AppLog.onEventV3("pay", jsonObject)
                    if (AppStore.config.coMember == "1" && selectedItem?.story_ext?.name != null) {
                        showSuccessDialog()
                    } else {
                        showPayDialog()
                    }
                }
                2 -> {
                    ActivityStack.startActivity(ServiceChatActivity::class.java)
                }
            }
        }
    }

    /**
     * A found voucher id is converted to Int and passed to voucherViewModel.b. A non-200 code, no
     * data or a null id does nothing.
     */
    override fun O(bean: Bean<InquireVoucher>) {
        if (bean.code == 200) {
            bean.data?.let { data ->
                data.id?.let { couponId ->
                    voucherViewModel.b(couponId.toInt())
                }
            }
        }
    }

    /**
     * Errors reported here are dropped and no field is reset.
     */
    override fun a(e: Throwable) {
    }

    /**
     * Each instance answers to one direction and slides binding.e over 300 ms. A new AnimatorSet
     * starts on every matching scroll step.
     */
    inner class JointMemberScrollListener(private val direction: Int) : (Int, Int) -> Unit {

        override fun invoke(scrollY: Int, oldScrollY: Int) {
            // Forward scroll slides binding.e down to the top edge of binding.o, and backward
            // scroll returns it to y 0.
            if (direction == DIRECTION_UP && scrollY > oldScrollY) {
                // Scrolling toward the content: move the top bar down to the list
                unionShown = true
                binding.e.run {
                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofPropertyValuesHolder(this@run, PropertyValuesHolder.ofFloat("y", binding.o.top.toFloat()))
                        )
                        duration = 300
                        interpolator = DecelerateInterpolator()
                        start()
                    }
                }
            } else if (direction == DIRECTION_DOWN && scrollY < oldScrollY) {
                // Scrolling back: return the top bar to the top
                unionShown  = false
                binding.e.run {

                    AnimatorSet().apply {
                        playTogether(
                            ObjectAnimator.ofPropertyValuesHolder(this@run, PropertyValuesHolder.ofFloat("y", 0f))
                        )
                        duration = 300
                        interpolator = DecelerateInterpolator()
                        start()
                    }
                }
            }
        }
    }

    /**
     * Picks the package with id VIP_365. With several matches the last one wins, and with none
     * selectedItem keeps its old value; p() is called either way on success.
     */
    override fun v0(bean: Bean<List<PayItem>>) {
        if (bean.code == 200) {
            bean.data?.let { items ->
                for (i in 0 until items.size) {
                    if (items[i].id.equals("VIP_365")) {
                        selectedItem = items[i]
                        updateDiscountPrice()
                    }
                }
                voucherViewModel.p()
            }
        }
    }

    /**
     * Decodes the payload with decodeDoubleBase64, parses it as a JSON array and converts each
     * element separately, skipping any that parse to null.
     */
    override fun B(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            val data = checkoutCounter.data
            if (data != null) {
                val counters = ArrayList<CheckoutCounter>()
                val json = StringCodec.decodeDoubleBase64(data)
                JsonHelper.fromJson(json, JsonArray::class.java)?.forEach { element ->
                    val counter = JsonHelper.fromJson(element.toString(), CheckoutCounter::class.java)
                    if (counter != null) {
                        counters.add(counter)
                    }
                }
                cashierDialog?.b(counters)
                // Only a non-empty list opens the dialog with the selected item. An empty list,
                // missing data or a non-200 code each show the bean's msg through the shared
                // toast, and show nothing when msg is empty.
                if (counters.isNotEmpty()) {
                    cashierDialog?.c(selectedItem)
                    cashierDialog?.e()
                } else {
                    activity?.let {
                        val msg = checkoutCounter.msg
                        if  (!msg.isNullOrEmpty()) {
                            if (ToastHolder.toast == null) {
                                ToastHolder.toast = Toast.makeText(it.applicationContext, msg, Toast.LENGTH_SHORT)
                            }
                            ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                            ToastHolder.toast?.setText(msg)
                            ToastHolder.toast?.show()
                        }
                    }
                }
            } else {
                val msg = checkoutCounter.msg
                activity?.let {
                    if (!msg.isNullOrEmpty()) {
                        if (ToastHolder.toast == null) {
                            ToastHolder.toast = Toast.makeText(it.applicationContext, msg, Toast.LENGTH_SHORT)
                        }
                        ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                        ToastHolder.toast?.setText(msg)
                        ToastHolder.toast?.show()
                    }
                }
            }
        } else {
            activity?.let {
                val msg = checkoutCounter.msg
                if  (!msg.isNullOrEmpty()) {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(it.applicationContext, msg, Toast.LENGTH_SHORT)
                    }
                    ToastHolder.toast?.setDuration(Toast.LENGTH_SHORT)
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }
            }
        }
    }
    /**
     * Y, L and s0 results are ignored on this page.
     */
    override fun Y(bean: Bean<VipListBean>) {
    }

    override fun L(bean: Bean<PayItem>) {
    }

    override fun s0(bean: Bean<String>) {
    }

    /**
     * Adds nothing to the base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

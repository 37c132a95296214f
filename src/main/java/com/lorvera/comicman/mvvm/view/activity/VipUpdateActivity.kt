/*
 * Shows a VIP upgrade page that logs page-show and click analytics, loads pay data through the pay
 * view model and runs the checkout flow. Results from the two view models come back through this
 * activity's PayCallback and RefreshView methods. onPayItem stores the chosen item, and
 * onCheckoutCounter decodes the counter list and opens the cashier dialog. The cashier callback
 * records payType, sets awaitingPayResult and starts a payment, and onPayUrl routes the returned
 * string to a PayUtils method by payType. On return, onResume shows a result dialog that queries
 * the order; onPayResult or an EventBus "updateVipPay" event then logs a "pay" event and shows the
 * success dialog, which refreshes user info.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.app.Activity
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import org.greenrobot.eventbus.Subscribe
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayActions
import com.bytedance.sdk.commonsdk.biz.proguard.contract.PayCallback
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RefreshPresenter
import com.bytedance.sdk.commonsdk.biz.proguard.contract.RefreshView
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.PayResultBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.PayResultBindingInitializer
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.VipSuccessBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.VipSuccessConfigurer
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.factory.DialogFactory
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.utils.GsonUtils
import com.bytedance.sdk.commonsdk.biz.proguard.utils.ReEnableRunnable
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ActivityVipUpdateBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.google.gson.JsonArray
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VipUpdateActivity :
    BaseActivity<ActivityVipUpdateBinding>(),
    PayCallback, RefreshView {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Fetched lazily from the activity's ViewModelProvider, then wired. Context is held weakly
     * through baseContext; the Fragment branch cannot match here. Owner and callback point at this
     * activity, so results arrive in the RefreshView methods, and the model is created before
     * first use.
     */
    private val userRefreshViewModel: RefreshPresenter by lazy {
        val viewModel = ViewModelProvider(this)
            .get(UserRefreshViewModelImpl::class.java) as BaseViewModel<Any?, Any?>
        val owner: Any = this
        if (owner is Activity) {
            viewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextReference = WeakReference(owner.context)
        }
        viewModel.owner = this
        viewModel.callback = this
        viewModel.model = viewModel.createModel()
        viewModel as UserRefreshViewModelImpl
    }

    /**
     * Same wiring as userRefreshViewModel, but its results arrive in the PayCallback methods.
     */
    private val payViewModel: PayActions by lazy {
        val viewModel = ViewModelProvider(this)
            .get(PayViewModelImpl::class.java) as BaseViewModel<Any?, Any?>
        val owner: Any = this
        if (owner is Activity) {
            viewModel.contextReference = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            viewModel.contextReference = WeakReference(owner.context)
        }
        viewModel.owner = this
        viewModel.callback = this
        viewModel.model = viewModel.createModel()
        viewModel as PayViewModelImpl
    }

    val payUtils by lazy {
        PayUtils(activity)
    }

    val checkoutCounterHelper by lazy {
        CashierDeskDialog(activity)
    }
    /**
     * Filled from the "form" extra and used only as the event position in onEvent; empty when the
     * extra is missing.
     */
    private var form: String = ""
    private var comicId: String = ""
    /**
     * Last payment type chosen in the cashier dialog, 0 until then. onPayUrl, onResume and both
     * pay events read it later.
     */
    private var payType: Int = 0
    /**
     * Set only by onPayItem on code 200. While it is null, payEventParams leaves out the item
     * fields and the cashier gets a null item.
     */
    private var selectedPayItem: PayItem? = null

    override fun createBinding(): ActivityVipUpdateBinding = ActivityVipUpdateBinding.inflate(layoutInflater)

    override fun initData() {
        //页面显示埋点
        val eventValueMap = linkedMapOf("upgradeClick" to "upgradeActivityShow")
        val jsonObject = JSONObject(eventValueMap)
        GsonUtils.log(jsonObject)
        AppLog.onEventV3("PageShow", jsonObject)
        binding.ivUpgrade.setOnClickListener {
            payViewModel.recordClick(System.currentTimeMillis().toString())
            val eventValueMap = mutableMapOf<String, String>()
            eventValueMap["upgradeClick"] = "upgradeActivityClick"
            val jsonObject = JSONObject(eventValueMap)
            GsonUtils.log(jsonObject)
            AppLog.onEventV3("pageClick", jsonObject)
            // Disables the button and posts ReEnableRunnable on it for 1000 ms later. Taps made
            // while it is disabled are ignored.
            it.postDelayed(ReEnableRunnable(it), 1000)
            it.isEnabled = false
        }
        // Missing "form" or "comicId" extras become empty strings rather than null.
        intent.extras?.let { bundle ->
            form = bundle.getString("form") ?: ""
            comicId = bundle.getString("comicId") ?: ""
        }
        payViewModel.loadData()
    }

    override fun initView() {
        // Posting defers the icon and undocking until the view has been attached and laid out.
        binding.dragFloatActionView.post {
            binding.dragFloatActionView.setImageResource(R.mipmap.ic_service_dialog)
            binding.dragFloatActionView.undockFromEdge()
        }
        //跳转客服中心
        binding.dragFloatActionView.setClickIcon {
            ActivityStack.startActivity(ServiceChatActivity::class.java)
        }
        // payType is set before the branch, and the flag only once a payment is started. onPayUrl
        // and onResume read payType later to choose the payment route and whether to show the
        // result dialog.
        checkoutCounterHelper.payCallback = { type, id, miniAppId, path ->
            payType = type
            when (type) {
                // These types need WeChat installed. The view model requests a pay string, which
                // lands in onPayUrl; for example, type 7 goes to payByUnifyPlugin. If WeChat is
                // absent, the flag stays false and the dialog just closes.
                2, 7, 9, 12, 15 -> {
                    if (payUtils.isWechatInstalled()) {
                        awaitingPayResult = true
                        payViewModel.pay(null, payType, id)
                    }
                    checkoutCounterHelper.dismiss()
                }

                //小程序跳转的在这里
                11, 16, 21, 22 -> {
                    // Mini-program types launch directly with no server request, so onPayUrl is
                    // skipped. Because these types are not 19, onResume still shows the result
                    // dialog afterwards.
                    if (payUtils.isWechatInstalled()) {
                        awaitingPayResult = true
                        payUtils.launchWxMiniProgram(
                            id, payType.toString(), miniAppId, path
                        )
                    }
                    checkoutCounterHelper.dismiss()
                }

                else -> {
                    // Every other type needs Alipay. For example, type 19 reaches payByAli in
                    // onPayUrl, and any unlisted type reaches payByH5.
                    if (payUtils.isAlipayInstalled()) {
                        awaitingPayResult = true
                        payViewModel.pay(null, payType, id)
                    }
                    checkoutCounterHelper.dismiss()
                }

            }
        }
    }

    /**
     * Cleared only when onPayResult reports status 1. Until then, each onResume after a started
     * payment shows the result dialog again.
     */
    private var awaitingPayResult = false
    override fun onPayUrl(bean: Bean<String>) {
        // Only code 200 with non-null data starts a payment. Any other code shows bean.msg through
        // ToastHelper.
        when (bean.code) {
            200 -> {
                bean.data?.let {
                    when (payType) {
                        2 -> payUtils.payByWx(it)
                        5, 7 -> payUtils.payByUnifyPlugin(it)
                        // The "updateVipPay" tag is the same string that onEvent matches.
                        19 -> payUtils.payByAli(it, "updateVipPay")
                        else -> payUtils.payByH5(it)
                    }
                }
            }

            else -> {
                ToastHelper.showGlobalSuccessToast(bean.msg)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Type 19 is left out here; its outcome goes through onEvent, which matches the
        // "updateVipPay" tag passed to payByAli.
        if (awaitingPayResult && payType != 19) {
            val fragment = DialogFactory.create(PayResultBindingInflater)
            // The dialog callback queries the order for comicId, and the answer comes back in
            // onPayResult.
            fragment.setInitializer(PayResultBindingInitializer(fragment) {
                payViewModel.queryPayResult(comicId)
            })
            fragment.showDialog(supportFragmentManager)
        }
    }


    override fun onClick(v: View?) {
    }

    override fun onPayItem(bean: Bean<PayItem>) {
        when (bean.code) {
            200 -> {
                bean.data?.let {
                    selectedPayItem = it
                }
            }
        }
    }

    override fun onVipList(bean: Bean<VipListBean>) {
    }

    override fun onPayItemList(bean: Bean<List<PayItem>>) {
    }

    override fun onUserInfo(bean: Bean<UserInfo>) {
    }

    override fun onTokenResult(bean: Bean<String>) {
    }

    override fun onPayResult(bean: Bean<PayResult>) {
        when (bean.code) {
            200 -> {
                // Status 1 clears the flag first, so later resumes no longer reopen the result
                // dialog. It then logs with position "upgradeActivity" and shows success. Status 2
                // opens the service chat. Any other status leaves the flag set.
                when (bean.data?.orderStatus) {
                    1 -> {
                        awaitingPayResult = false
                        val eventValueMap =
                            payEventParams(selectedPayItem, comicId, "upgradeActivity", payType)
                        GsonUtils.log(eventValueMap)
                        AppLog.onEventV3("pay", eventValueMap)
                        showPaySuccessDialog()
                    }

                    2 -> {
                        ActivityStack.startActivity(ServiceChatActivity::class.java)
                    }
                }
            }
        }
    }

    override fun onError(e: Throwable) {
    }
    override fun a(e: Throwable) = onError(e)

    /**
     * 显示支付成功弹窗，回调中刷新用户信息
     */
    fun showPaySuccessDialog() {
        val fragment = DialogFactory.create(VipSuccessBindingInflater)
        // The callback refreshes user info through userRefreshViewModel, and 0 is passed as the
        // configurer's third argument.
        fragment.setInitializer(VipSuccessConfigurer(fragment, {
            userRefreshViewModel.refreshUserInfo()
        }, 0))
        fragment.showDialog(supportFragmentManager)
    }

    override fun onCheckoutCounter(checkoutCounter: Bean<String>) {
        when (checkoutCounter.code) {
            200 -> {
                // Null or empty data falls through to the toast. Otherwise the string is decoded
                // by StringCodec and parsed as a JsonArray.
                if (!checkoutCounter.data.isNullOrEmpty()) {
                    val decode = StringCodec.decodeDoubleBase64(checkoutCounter.data!!)
                    val jsonArray = GsonUtils.parse(decode, JsonArray::class.java)
                    val list = ArrayList<CheckoutCounter>()
                    // Elements are parsed one by one and null results are dropped. For example,
                    // with 3 elements where one fails, 2 counters are shown. A null array leaves
                    // the list empty, and the toast is shown instead.
                    jsonArray?.forEach {
                        val counter = GsonUtils.parse(it.toString(), CheckoutCounter::class.java)
                        if (counter != null) {
                            list.add(counter)
                        }
                    }
                    GsonUtils.log(list)
                    // Counters are set before the empty check, so an empty list still replaces the
                    // previous one.
                    checkoutCounterHelper.setCounters(list)
                    if (list.isNotEmpty()) {
                        // The item may still be null if onPayItem has not delivered it yet.
                        checkoutCounterHelper.showItem(selectedPayItem)
                        checkoutCounterHelper.show()
                    } else {
                        showToast(checkoutCounter.msg)
                    }
                } else {
                    showToast(checkoutCounter.msg)
                }
            }

            else -> {
                showToast(checkoutCounter.msg)
            }
        }
    }

    // 复用同一个 Toast 实例显示短提示
    private fun showToast(msg: String?) {
        val context = activity
        if (context != null && msg != null && msg != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_SHORT)
            }
            ToastHolder.toast?.duration = Toast.LENGTH_SHORT
            ToastHolder.toast?.setText(msg)
            ToastHolder.toast?.show()
        }
    }

    // 支付埋点参数
    private fun payEventParams(
        payItem: PayItem?,
        bookId: String,
        position: String,
        platform: Int
    ): JSONObject {
        // A type 1 item logs its title as pay_gold. Other items log pay_vip, using the title
        // unless story_ext has a name, in which case it is "lifeBookVip". For example, a type 2
        // item with no story_ext, position "upgradeActivity" and platform 19 gives pay_vip=title,
        // pack_price, pay_positon="upgradeActivity", book_id and pay_platform="19".
        val payPlatform = platform.toString()
        // LinkedHashMap keeps the keys in insertion order.
        val map = LinkedHashMap<String, Any?>()
        if (payItem != null) {
            if (payItem.type == 1) {
                map["pay_gold"] = payItem.title
            } else {
                if (payItem.story_ext?.name == null) {
                    map["pay_vip"] = payItem.title
                } else {
                    map["pay_vip"] = "lifeBookVip"
                }
            }
            map["pack_price"] = payItem.price
        }
        // Only "comicDownGold" uses the goldpayPositon key; every other position is stored under
        // pay_positon, and both keys are spelled as they stand.
        if (position == "comicDownGold") {
            map["goldpayPositon"] = position
        } else {
            map["pay_positon"] = position
        }
        map["book_id"] = bookId
        map["pay_platform"] = payPlatform
        return JSONObject(map)
    }

    /**
     * Delivered on the main thread. Code 110 with data "updateVipPay" logs the pay event with form
     * as the position and shows the success dialog. It does not clear awaitingPayResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventMessage<*>) {
        when (event.code) {
            110 -> {
                when (event.data) {
                    "updateVipPay" -> {
                        val eventValueMap =
                            payEventParams(selectedPayItem, comicId, form, payType)
                        GsonUtils.log(eventValueMap)
                        AppLog.onEventV3("pay", eventValueMap)
                        showPaySuccessDialog()
                    }
                }
            }
        }
    }
}

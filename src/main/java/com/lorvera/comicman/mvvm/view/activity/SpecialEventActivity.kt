/*
 * Shows one special-offer pay package and drives its purchase from price display to order result.
 * initData reads the intent extras, restores the user, wires the pay view model, creates the
 * presenter and builds a pulsing animation on the pay button. v0, B, f0 and r0 receive the package
 * list, the checkout counters, the pay payload and the order result, and pass what they need along
 * through the payItem and payScene fields. When a pay channel is chosen, payScene is recorded and
 * payPending is set; onResume then offers a result-check dialog. A successful order, reported
 * either through r0 or through a matching EventBus message, is logged to AppLog and followed by a
 * user-refresh dialog.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.view.KeyEvent
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.d0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.e0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.h0
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.i0
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.PreferenceHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util.ToastHolder
import com.bytedance.sdk.commonsdk.biz.proguard.f6.j2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.k2
import com.bytedance.sdk.commonsdk.biz.proguard.f6.m1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.ads.m
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.b
import com.lorvera.comicman.databinding.ActivitySpecialEventBinding
import com.lorvera.comicman.mvvm.model.bean.CheckoutCounter
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.model.bean.PayResult
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.model.bean.VipListBean
import com.lorvera.comicman.mvvm.view.utils.PayUtils
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.lorvera.comicman.mvvm.viewmode.PayViewModelImpl
import com.lorvera.comicman.mvvm.viewmode.UserRefreshViewModelImpl
import com.google.gson.JsonArray
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.base.BaseViewModel
import com.melvitix.tools.bean.Bean
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * The fields payItem, payScene, payPending, shortcut and fromPage are the state shared between the
 * separate callbacks of the pay flow.
 */
class SpecialEventActivity : BaseActivity<ActivitySpecialEventBinding>(), m1, j2 {
    @JvmField
    var payPresenter: b? = null

    /**
     * Null means no logged-in user, so tapping pay opens login instead of ordering. The value
     * comes from AppStore, then the preference cache, then any later userInfoLiveData update.
     */
    @JvmField
    var userInfo: UserInfo? = null

    /**
     * Holds the first entry of the list passed to v0. It stays null until a 200 response with a
     * non-empty list arrives, and pay taps do nothing until then.
     */
    @JvmField
    var payItem: PayItem? = null

    @JvmField
    var animatorSet: AnimatorSet? = null

    /**
     * Set from the payType chosen in the presenter handler. It selects the pay call in f0, is
     * logged as pay_platform, and the value 19 skips the resume dialog.
     */
    @JvmField
    var payScene: Int = 0

    /**
     * Set when a channel is chosen, then read and cleared in onResume, so the check dialog appears
     * at most once per pay attempt.
     */
    @JvmField
    var payPending: Boolean = false

    /**
     * Built on first access. ViewModelProvider returns the activity-scoped instance, and the view,
     * lifecycle owner, context and repository are attached to it before it is handed out.
     */
    @JvmField
    val payViewModel: Lazy<PayViewModelImpl> = lazy {
        val owner = this
        val model: ViewModel = ViewModelProvider(owner).get(PayViewModelImpl::class.java)
        val viewModel = model as BaseViewModel<Any?, Any?>
        val ownerObject: Any = owner
        if (owner is Activity) {
            // The owner is always this activity, so this branch sets the context and the Fragment
            // branch does not run. Only a weak reference to the base context is kept.
            viewModel.contextRef = WeakReference(owner.baseContext)
        } else if (ownerObject is Fragment) {
            viewModel.contextRef = WeakReference(ownerObject.context)
        }
        viewModel.view = owner
        viewModel.lifecycleOwner = owner
        viewModel.model = viewModel.provideRepository()
        viewModel as PayViewModelImpl
    }

    @JvmField
    val userRefreshViewModel: Lazy<UserRefreshViewModelImpl> = lazy {
        val owner = this
        val model: ViewModel = ViewModelProvider(owner).get(UserRefreshViewModelImpl::class.java)
        val viewModel = model as BaseViewModel<Any?, Any?>
        val ownerObject: Any = owner
        if (owner is Activity) {
            viewModel.contextRef = WeakReference(owner.baseContext)
        } else if (ownerObject is Fragment) {
            viewModel.contextRef = WeakReference(ownerObject.context)
        }
        viewModel.view = owner
        viewModel.lifecycleOwner = owner
        viewModel.model = viewModel.provideRepository()
        viewModel as UserRefreshViewModelImpl
    }

    @JvmField
    val payUtils: Lazy<PayUtils> = lazy { PayUtils(getActivity()) }

    /**
     * Set from the "shortcut" extra. The value "2" selects the outShortCutVip position for
     * page-show and pay logging; any other value selects readPageShortVip, or fromPage in r0.
     */
    @JvmField
    var shortcut: String = ""

    /**
     * Kept when the intent has no extras. Otherwise initData overwrites it, and r0 logs it as the
     * pay position when shortcut is not "2".
     */
    @JvmField
    var fromPage: String = "weekVip"

    fun getPayUtils(): PayUtils {
        return payUtils.value
    }

    @SuppressLint("SetTextI18n")
    override fun v0(bean: Bean<List<PayItem>>) {
        val code = bean.code
        if (code != 200) {
            if (code == 11842) {
                val activity = getActivity()
                val msg = bean.msg
                val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(com.bytedance.sdk.commonsdk.biz.proguard.d.q.c)
                fragment.setOnBinding(com.bytedance.sdk.commonsdk.biz.proguard.d.p(fragment, msg, activity))
                fragment.showIfNotAdded(getActivity().supportFragmentManager)
            }
        } else {
            val data = bean.data
            if (!data.isNullOrEmpty()) {
                payItem = data[0]
                getBinding().tvTitle.text = payItem?.title
                getBinding().tvPrice.text = payItem?.price
                getBinding().tvPricePlaceholder.text = payItem?.price
                val item = payItem
                if (item != null) {
                    val expiryDate = item.expiry_date
                    if (expiryDate != null) {
                        // Integer division truncates. For example, 604800 seconds shows "7天" and
                        // 90000 seconds shows "1天".
                        val seconds = expiryDate.toInt()
                        // Expiry is given in seconds; shown as whole days.
                        getBinding().tvDay.text = "${seconds / 60 / 60 / 24}天"
                    }
                }
            }
        }
    }

    fun showRefreshDialog() {
        // The dialog callback reaches n0 on the user-refresh view model; that view model is
        // resolved only when the callback runs.
        val onRefresh: () -> Unit = { (userRefreshViewModel.value as k2).n0() }
        val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(i0.c)
        fragment.setOnBinding(h0(fragment, onRefresh, 0))
        fragment.showIfNotAdded(supportFragmentManager)
    }

    override fun createBinding(): ActivitySpecialEventBinding {
        return ActivitySpecialEventBinding.inflate(layoutInflater)
    }

    override fun Y(bean: Bean<VipListBean>) {
    }

    /**
     * The handler is installed only if payPresenter already exists, and payPresenter is assigned
     * in initData. The back button listener is set either way.
     */
    override fun initView() {
        val presenter = payPresenter
        if (presenter != null) {
            // payPending is set even if the needed app is missing and no pay call is made, so
            // onResume still offers the check dialog. payPresenter.a() runs in every branch.
            presenter.j_3 = { payType: Int, id: String, miniAppId: String, path: String ->
                payScene = payType
                payPending = true
                // Routes the chosen payment channel to the matching pay call.
                if (payType != 2 && payType != 7 && payType != 9 && payType != 12 && payType != 15) {
                    // Types 11, 16, 21 and 22 open a WeChat mini program with the id, scene and
                    // path. Any other type outside the first list, for example 19, reaches the pay
                    // view model only if Alipay is installed.
                    if (payType == 11 || payType == 16 || payType == 21 || payType == 22) {
                        if (getPayUtils().isWechatInstalled()) {
                            getPayUtils().launchWxMiniProgram(id, payScene.toString(), miniAppId, path)
                        }
                    } else if (getPayUtils().isAlipayInstalled()) {
                        getPayViewModel(this).w("", payScene, id)
                    }
                } else if (getPayUtils().isWechatInstalled()) {
                    // Types 2, 7, 9, 12 and 15 call the pay view model only when WeChat is
                    // installed, passing an empty first argument.
                    getPayViewModel(this).w("", payScene, id)
                }

                payPresenter?.a()
            }
        }
        getBinding().ivBack.setOnClickListener(this)
    }

    override fun D(bean: Bean<UserInfo>) {
    }

    /**
     * data is decoded with decodeDoubleBase64, parsed as a JSON array, and each element is
     * converted on its own; elements that come back null are skipped.
     */
    override fun B(checkoutCounter: Bean<String>) {
        if (checkoutCounter.code == 200) {
            val data: String? = checkoutCounter.data
            if (!data.isNullOrEmpty()) {
                val decoded = StringCodec.decodeDoubleBase64(data)
                val array = JsonHelper.fromJson(decoded, JsonArray::class.java)
                val counters = ArrayList<CheckoutCounter>()
                if (array != null) {
                    for (element in array) {
                        val counter = JsonHelper.fromJson(element.toString(), CheckoutCounter::class.java)
                        if (counter != null) {
                            counters.add(counter)
                        }
                    }
                }

                // The presenter receives the list even when it is empty.
                payPresenter?.b(counters)

                // Only when at least one counter exists is payItem handed over and e() called.
                // Otherwise the server message is toasted.
                if (counters.isNotEmpty()) {
                    payPresenter?.c(payItem)
                    payPresenter?.e()
                } else {
                    val activity = getActivity()
                    val msg = checkoutCounter.msg
                    if (activity != null && msg != null && msg != "") {
                        // The shared ToastHolder.toast is created once with the application
                        // context and then retargeted, so a new message replaces the shown text
                        // instead of queuing another toast. 0 is Toast.LENGTH_SHORT.
                        if (ToastHolder.toast == null) {
                            ToastHolder.toast = Toast.makeText(activity.applicationContext, msg, 0)
                        }
                        ToastHolder.toast?.duration = 0
                        ToastHolder.toast?.setText(msg)
                        ToastHolder.toast?.show()
                    }
                }
            } else {
                // Empty or null data under code 200 shows the same message toast. A null or empty
                // msg shows nothing.
                val activity = getActivity()
                val msg = checkoutCounter.msg
                if (activity != null && msg != null && msg != "") {
                    if (ToastHolder.toast == null) {
                        ToastHolder.toast = Toast.makeText(activity.applicationContext, msg, 0)
                    }
                    ToastHolder.toast?.duration = 0
                    ToastHolder.toast?.setText(msg)
                    ToastHolder.toast?.show()
                }
            }
        } else {
            // Non-200 responses toast msg through the same shared toast.
            val activity = getActivity()
            val msg = checkoutCounter.msg
            if (activity != null && msg != null && msg != "") {
                if (ToastHolder.toast == null) {
                    ToastHolder.toast = Toast.makeText(activity.applicationContext, msg, 0)
                }
                ToastHolder.toast?.duration = 0
                ToastHolder.toast?.setText(msg)
                ToastHolder.toast?.show()
            }
        }
    }

    /**
     * Errors are shown as e.toString() through the shared toast, so a new error replaces the
     * previous text.
     */
    override fun a(e: Throwable) {
        val activity = getActivity()
        val text = e.toString()
        if (activity != null && text != "") {
            if (ToastHolder.toast == null) {
                ToastHolder.toast = Toast.makeText(activity.applicationContext, text, 0)
            }
            ToastHolder.toast?.duration = 0
            ToastHolder.toast?.setText(text)
            ToastHolder.toast?.show()
        }
    }

    /**
     * payScene, saved when the channel was chosen, picks the pay route: 2 is WeChat, 5 or 7 is the
     * unified plugin, 19 is Alipay tagged "specialPay" (the tag onEvent matches), and any other
     * value is H5. A null payload under code 200 does nothing; non-200 shows msg through
     * ToastHelper.
     */
    override fun f0(bean: Bean<String>) {
        if (bean.code == 200) {
            val data = bean.data
            if (data != null) {
                when (payScene) {
                    2 -> getPayUtils().payByWx(data)
                    5, 7 -> getPayUtils().payByUnifyPlugin(data)
                    19 -> getPayUtils().payByAli(data, "specialPay")
                    else -> getPayUtils().payByH5(data)
                }
            }
        } else {
            ToastHelper.showGlobalSuccessToast(bean.msg)
        }
    }

    override fun s0(bean: Bean<String>) {
    }

    override fun onClick(v: View) {
        if (v.id == com.bytedance.sdk.djx.djxsdk_core.R.id.iv_back) {
            onBackPressed()
        }
    }

    /**
     * Cancelling stops the endlessly repeating button animation.
     */
    override fun onDestroy() {
        super.onDestroy()
        animatorSet?.cancel()
    }

    /**
     * Runs on the main thread for EventBus messages with code 110 and data "specialPay". It clears
     * the voucher, posts code 120, logs a pay event and shows the refresh dialog. Unlike r0, it
     * never logs fromPage.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<*>) {
        if (event.code == 110 && event.data == "specialPay") {
            AppStore.voucherDetail = null
            val message = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(120, null)
            EventBus.getDefault().post(message)
            val item = payItem
            val position = if (shortcut == "2") {
                "outShortCutVip"
            } else {
                "readPageShortVip"
            }
            val platform = payScene.toString()
            val map = LinkedHashMap<String, Any?>()
            // Type 1 items are logged under pay_gold. Others go under pay_vip with the title, or
            // "lifeBookVip" when story_ext has a name.
            if (item != null) {
                if (item.type == 1) {
                    map["pay_gold"] = item.title
                } else {
                    val storyExt = item.story_ext
                    if (storyExt?.name == null) {
                        map["pay_vip"] = item.title
                    } else {
                        map["pay_vip"] = "lifeBookVip"
                    }
                }
                map["pack_price"] = item.price
            }
            if (position == "comicDownGold") {
                map["goldpayPositon"] = position
            } else {
                map["pay_positon"] = position
            }
            map["book_id"] = ""
            map["pay_platform"] = platform
            val json = JSONObject(map)
            JsonHelper.toJson(json)
            // The map is sent as the properties of a "pay" AppLog event.
            AppLog.onEventV3("pay", json)
            showRefreshDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == 4 && event.repeatCount == 0) {
            super.onKeyDown(keyCode, event)
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * The animation is paused here and restarted by start() in onResume.
     */
    override fun onPause() {
        super.onPause()
        animatorSet?.pause()
    }

    /**
     * After a pay attempt on any channel except 19, a dialog offers a callback that calls v0(null)
     * on the pay view model. The flag is cleared afterwards, so later resumes show nothing.
     */
    override fun onResume() {
        super.onResume()
        if (payPending && payScene != 19) {
            val refresh: () -> Unit = { getPayViewModel(this).v0(null) }
            val fragment = com.bytedance.sdk.commonsdk.biz.proguard.x5.j.U(e0.c)
            fragment.setOnBinding(d0(fragment, refresh))
            fragment.showIfNotAdded(supportFragmentManager)
        }

        payPending = false
        // start() runs on every resume, including the first one after initData builds the set.
        animatorSet?.start()
    }

    /**
     * orderStatus 1 completes the purchase as onEvent does, 2 opens ServiceChatActivity, and null
     * or any other value does nothing. Non-200 responses are ignored and any exception is
     * swallowed.
     */
    override fun r0(data: Bean<PayResult>) {
        try {
            if (data.code == 200) {
                val result = data.data
                val status: Int? = result?.orderStatus
                if (status == null || status != 1) {
                    if (status != null && status == 2) {
                        ActivityStack.startActivity(ServiceChatActivity::class.java)
                    }
                } else {
                    AppStore.voucherDetail = null
                    val message = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any?>(120, null)
                    EventBus.getDefault().post(message)
                    // A shortcut launch logs outShortCutVip as the position. The else branch logs
                    // fromPage instead.
                    if (shortcut == "2") {
                        val item = payItem
                        val platform = payScene.toString()
                        val position = "outShortCutVip"
                        val map = LinkedHashMap<String, Any?>()
                        if (item != null) {
                            if (item.type == 1) {
                                map["pay_gold"] = item.title
                            } else {
                                val storyExt = item.story_ext
                                if (storyExt?.name == null) {
                                    map["pay_vip"] = item.title
                                } else {
                                    map["pay_vip"] = "lifeBookVip"
                                }
                            }
                            map["pack_price"] = item.price
                        }
                        if (position == "comicDownGold") {
                            map["goldpayPositon"] = position
                        } else {
                            map["pay_positon"] = position
                        }
                        map["book_id"] = ""
                        map["pay_platform"] = platform
                        val json = JSONObject(map)
                        JsonHelper.toJson(json)
                        AppLog.onEventV3("pay", json)
                    } else {
                        val item = payItem
                        val position = fromPage
                        val platform = payScene.toString()
                        val map = LinkedHashMap<String, Any?>()
                        if (item != null) {
                            if (item.type == 1) {
                                map["pay_gold"] = item.title
                            } else {
                                val storyExt = item.story_ext
                                if (storyExt?.name == null) {
                                    map["pay_vip"] = item.title
                                } else {
                                    map["pay_vip"] = "lifeBookVip"
                                }
                            }
                            map["pack_price"] = item.price
                        }
                        // fromPage comes from the extras. For example, "comicDownGold" is written
                        // under goldpayPositon, while "weekVip" or "shortcut" go under
                        // pay_positon.
                        if (position == "comicDownGold") {
                            map["goldpayPositon"] = position
                        } else {
                            map["pay_positon"] = position
                        }
                        map["book_id"] = ""
                        map["pay_platform"] = platform
                        val json = JSONObject(map)
                        JsonHelper.toJson(json)
                        AppLog.onEventV3("pay", json)
                    }
                    // Shown after logging in both branches, and only for orderStatus 1.
                    showRefreshDialog()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun L(bean: Bean<PayItem>) {
    }

    @SuppressLint("WrongConstant")
    override fun initData() {
        // The page show is reported before the extras are read, so it does not depend on them.
        EventTracker.reportPageShow("specialEventShow")
        // With extras but no "from" (or "form"), fromPage becomes "shortcut". Without extras it keeps
        // "weekVip". shortcut stays empty unless it is passed in.
        val extras = intent.extras
        if (extras != null) {
            var from = "shortcut"
            val shortcutValue = extras.getString("shortcut")
            if (shortcutValue != null) {
                shortcut = shortcutValue
            }
            // "from" wins when both keys are present.
            val fromValue = extras.getString("from") ?: extras.getString("form")
            if (fromValue != null) {
                from = fromValue
            }
            fromPage = from
            // Reported with the resolved value, including the "shortcut" default.
            EventTracker.reportPageProperty("speicalCouponshow", from)
        }

        // The PageShow position follows the same shortcut rule as the pay logging.
        if (shortcut == "2") {
            val map = LinkedHashMap<String, String>()
            map["vipPayShow"] = "outShortCutVip"
            m.a("PageShow", map)
        } else {
            val map = LinkedHashMap<String, String>()
            map["vipPayShow"] = "readPageShortVip"
            m.a("PageShow", map)
        }

        // AppStore is tried first, then the preference cache parsed with
        // SpecialEventActivityUserInfoToken. Both may leave the field null.
        userInfo = AppStore.userInfo
        if (userInfo == null) {
            userInfo = PreferenceHelper.getCachedObject(getActivity(), "userInfo", SpecialEventActivityUserInfoToken())
        }

        // Later user updates replace userInfo, and a null data clears it. An emitted value that is
        // not a Bean throws ClassCastException.
        AppStore.userInfoLiveData.observe(this, Observer<Any?> { value ->
            val bean = value as Bean<*>
            userInfo = bean.data as UserInfo?
        })
        (payViewModel.value as n1).j0(5)

        // The image request targets ivBg and is built and then enqueued through the image loader.
        val background = getBinding().ivBg
        val imageLoader = com.bytedance.sdk.commonsdk.biz.proguard.y0.a.a(background.context)
        val request = com.bytedance.sdk.commonsdk.biz.proguard.h1.g.a(background.context)
        request.c_3 = 2131493177
        request.d(background)
        imageLoader.a(request.a())

        val payButton = getBinding().tvPay
        // tvPay scales 1.0 to 1.2 to 1.0 on both axes over 3000 ms, and repeatCount -1 repeats it
        // indefinitely. The set is only built here; onResume starts it.
        val set = AnimatorSet()
        val scaleX = ObjectAnimator.ofFloat(payButton, "scaleX", 1.0f, 1.2f, 1.0f).setDuration(3000L)
        scaleX.repeatCount = -1
        scaleX.repeatMode = -1
        val scaleY = ObjectAnimator.ofFloat(payButton, "scaleY", 1.0f, 1.2f, 1.0f).setDuration(3000L)
        scaleY.repeatCount = -1
        scaleY.repeatMode = -1
        set.playTogether(scaleX, scaleY)
        animatorSet = set

        // initView's channel handler is attached to this presenter only if initView runs after
        // this assignment.
        payPresenter = b(getActivity())
        // Without a user, tapping pay opens login. With a user but no payItem yet, the tap does
        // nothing.
        getBinding().tvPay.setOnClickListener {
            if (userInfo == null) {
                ShanYanUtils.instance.openLoginAuth(getActivity())
            } else if (payItem != null) {
                // The current time in milliseconds is passed as a string.
                getPayViewModel(this).M(System.currentTimeMillis().toString())
            }
        }
    }

    companion object {
        @JvmStatic
        fun getPayViewModel(owner: SpecialEventActivity): n1 {
            return owner.payViewModel.value as n1
        }
    }
}

/*
 * Shows an SMS login screen: a phone field enables the send button only when its text is an
 * 11-digit number starting with 1, and other buttons lead to password login, to QQ login, or pass
 * AppStore.ssid to viewModel.h. initView routes every listener to this activity's onClick, which
 * picks a branch by raw view id. initData then pads for the status bar, logs a page-show event and
 * builds the agreement text with spans. QQ login results come back through onActivityResult and go
 * to the Tencent SDK together with App.loginCallback.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.f6.u1
import com.bytedance.sdk.commonsdk.biz.proguard.f6.v1
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.SmsLoginAgreementSpan as i0
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.SmsLoginPrivacySpan as j0
import org.greenrobot.eventbus.Subscribe
import com.lorvera.comicman.R
import com.lorvera.comicman.app.App
import com.lorvera.comicman.databinding.ActivityLoginSmsBinding
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import com.lorvera.comicman.mvvm.viewmode.ToursLoginViewModel as ToursLoginViewModelImpl
import com.melvitix.tools.base.BaseActivity
import com.melvitix.tools.bean.Bean
import com.tencent.connect.common.Constants
import com.tencent.tauth.Tencent

import java.lang.ref.WeakReference

import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LoginSmsActivity : BaseActivity<ActivityLoginSmsBinding>(), u1 {

    /**
     * Used with String.matches, so the whole text must be a 1 followed by exactly ten digits:
     * "12345678901" passes, while "1234567890" (ten characters) and "22345678901" fail.
     */
    private val phonePattern = "^1[0-9]{10}$"


    // 创建ViewModel并绑定上下文、生命周期与视图
    private val viewModel: v1 by lazy {
        val vm = ViewModelProvider(this).get(ToursLoginViewModelImpl::class.java)
        val owner: Any = this
        if (owner is Activity) {
            vm.weakContext = WeakReference(owner.baseContext)
        } else if (owner is Fragment) {
            vm.weakContext = WeakReference(owner.context)
        }
        vm.lifecycleOwner = this
        vm.view = this
        vm.model = vm.createModel()
        vm
    }

    override fun createBinding(): ActivityLoginSmsBinding {
        return ActivityLoginSmsBinding.inflate(layoutInflater)
    }

    public override fun initView() {
        binding.ivBack.setOnClickListener(this)
        binding.et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every edit, so the send button's look and enabled state always follow the
            // current text; a disabled button ignores taps, which keeps the send branch of onClick
            // from seeing non-matching text.
            override fun afterTextChanged(s: Editable?) {
                val text = s.toString()
                if (text.matches(phonePattern.toRegex())) {
                    binding.tvSend.setBackgroundResource(R.drawable.bg_sms_btn_enable)
                    binding.tvSend.setTextColor(
                        ContextCompat.getColor(
                            getActivity(),
                            R.color.white
                        )
                    )
                    binding.tvSend.isEnabled = true
                } else {
                    binding.tvSend.setBackgroundResource(R.drawable.bg_sms_btn_disable)
                    binding.tvSend.setTextColor(
                        ContextCompat.getColor(
                            getActivity(),
                            R.color.black_3
                        )
                    )
                    binding.tvSend.isEnabled = false
                }

                // The clear icon shows for any non-empty text, even text that is not a valid
                // number.
                if (text.isNotEmpty()) {
                    binding.ivClear.visibility = View.VISIBLE
                } else {
                    binding.ivClear.visibility = View.GONE
                }
            }
        })
        binding.ivClear.setOnClickListener(this)
        binding.tvSend.setOnClickListener(this)
        binding.llQq.setOnClickListener(this)
        binding.llTourist.setOnClickListener(this)
        binding.llPassword.setOnClickListener(this)
    }

    // 将QQ登录结果交给腾讯SDK处理
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes are not forwarded, and super is called in every case.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(
                requestCode,
                resultCode,
                data,
                App.loginCallback
            )
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    public override fun onClick(v: View) {
        when (v.id) {
            // Ids are compared as raw integers, so they must stay equal to the generated ids of
            // the views registered in initView.
            2131231318 -> {
                finish()
            }

            2131231334 -> run {
                binding.et.setText("")
            }

            2131232069 -> run {
                // Navigation happens only when DateUtils.isNotRapidClick returns true.
                if (DateUtils.isNotRapidClick()) ActivityStack.startActivity(LoginPasswordActivity::class.java)
            }

            2131232070 -> run {
                if (DateUtils.isNotRapidClick()) {
                    ActivityStack.startActivity(QQEntryActivity::class.java)

                    val pairMap = LinkedHashMap<String, String?>()
                    pairMap["pageLoginClick"] = "qqLogin"
                    // The map becomes the JSON body of a pageClick event sent through AppLog.
                    val json = JSONObject(pairMap)

                    JsonHelper.toJson(json)
                    AppLog.onEventV3("pageClick", json)
                }
            }

            2131232071 -> run {
                if (DateUtils.isNotRapidClick()) {
                    // viewModel.h runs only when the click check passes and AppStore.ssid is
                    // non-null, and this may be the first access that creates the lazy view model;
                    // finish runs in either case.
                    AppStore.ssid?.let {
                        viewModel.h(
                            it
                        )
                    }

                }
                finish()
            }

            2131232541 -> run {
                val bundle = Bundle()
                // Because the button is enabled only for matching text, the value passed under the
                // key mobile is an 11-character number here.
                bundle.putString("mobile", binding.et.text.toString())
                ActivityStack.startActivity(
                    LoginSmsVerifyActivity::class.java,
                    bundle
                )
            }

            else -> {}
        }
    }

    // 事件码为103时关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage<Any>) {
        when (event.code) {
            103 -> finish()
            else -> {}
        }
    }

    public override fun initData() {
        setStatusBarDark(true)
        val fl = binding.fl
        // getIdentifier returns 0 when the system dimension is missing, which selects -1 instead
        // of the status bar height.
        val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
        fl.setPadding(0, if (identifier > 0) resources.getDimensionPixelSize(identifier) else -1, 0, 0)


        // The resulting map is logged as a PageShow event, whose name differs in case from the
        // pageClick event sent in onClick.
        val pairMap = com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils.pairMap(
            "pageLoginShow",
            "key",
            "pageLoginShow",
            "verifyCode"
        )
        val json = JSONObject(pairMap)

        JsonHelper.toJson(json)
        AppLog.onEventV3("PageShow", json)


        // 用戶協議
        val tvProtocol = binding.tvProtocol
        // A transparent highlight keeps a tapped span from getting a colored background.
        tvProtocol.setHighlightColor(ContextCompat.getColor(this, R.color.transparent))
        val json_hello: String? = getString(R.string.sms_login_text)
        var hello = if (json_hello != null) StringCodec.decodeWithSalt(json_hello, "lf") else ""
        val ss = SpannableString(hello)

        // Span offsets are start-inclusive and end-exclusive, so 9..13 and 14..18 each cover four
        // characters, with one character between them; the decoded text must be at least 18
        // characters long or setSpan throws IndexOutOfBoundsException.
        ss.setSpan(
            i0(
                this
            ), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(
            j0(
                this
            ), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The color spans reuse exactly the ranges of the two spans above, so changing either
        // range means changing its pair.
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getActivity(),
                    R.color.purple
                )
            ), 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        ss.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    getActivity(),
                    R.color.purple
                )
            ), 14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod passes taps on the text to clickable spans it holds; without it the
        // spans would only change color.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance())
        tvProtocol.text = ss
    }

    /**
     * Both callbacks are empty, so this screen does nothing when they are invoked.
     */
    override fun a(e: Throwable) {}
    override fun j(bean: Bean<UserInfo>) {}
}

/*
 * Sets up and opens a one-tap phone-number login page, falling back to the SMS login activity when
 * it can't be used. initPreLogin registers PreInitCallback with PhoneAuthManager, resets
 * AuthRequestManager and, if the environment check passes, fetches phone info; PreInitCallback
 * then sets preLoginAvailable from the result code. openLoginAuth reads that flag. When it is
 * false or there is no activity, it opens LoginSmsActivity; otherwise it builds an AuthConfig,
 * installs it as the secondary config, registers result and error callbacks and opens the auth
 * page. Callers must set sdkInitialized to true and then run initPreLogin before openLoginAuth can
 * show the one-tap page.
 */
package com.lorvera.comicman.mvvm.view.utils

import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import android.app.Activity
import android.graphics.Typeface
import android.os.SystemClock
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.LoginEntryClickListener
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ThirdPartyLoginListener
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.authinit.PhoneAuthManager
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthConfig
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.AuthRequestManager
import com.bytedance.sdk.commonsdk.biz.proguard.authlogin.LoginAuthHelper
import com.bytedance.sdk.commonsdk.biz.proguard.callback.ErrorCallback
import com.bytedance.sdk.commonsdk.biz.proguard.callback.EventCallback
import com.bytedance.sdk.commonsdk.biz.proguard.callback.ResultCallback
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.state.SdkCore
import com.bytedance.sdk.commonsdk.biz.proguard.device.DeviceInfo
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.LayoutShanyanBinding
import com.lorvera.comicman.databinding.LayoutShanyanThirdPartyBinding
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

object ShanYanUtils {

    // The name some callers reach it by.
    @JvmStatic
    val instance: ShanYanUtils
        get() = this

    /**
     * Gate for initPreLogin. Nothing in this object sets it to true, so callers must.
     */
    @JvmField
    var sdkInitialized = false
    /**
     * Written only by PreInitCallback and read by openLoginAuth to choose between one-tap and SMS
     * login.
     */
    @JvmField
    var preLoginAvailable = false
    /**
     * Replaced by a fresh builder on every openLoginAuth call that passes its check, so settings
     * never carry over between calls. Reading it before the first such call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var builder: AuthConfig.Builder

    //一键登录初始化
    fun initPreLogin() {
        // Returns silently, so preLoginAvailable stays false and openLoginAuth always falls back
        // to SMS login.
        if (!sdkInitialized) {
            return
        }
        SdkCore.getInstance().run {
            val authManager = PhoneAuthManager.getInstance()
            try {
                // Set before the fetch below, so that its result is delivered to PreInitCallback.
                authManager.loginListener = PreInitCallback
                // Gives the request manager the same context and helper as the auth manager and
                // resets its state to 0.
                AuthRequestManager.getInstance().apply {
                    context = authManager.context
                    authnHelper = authManager.authnHelper
                    state = 0
                }
                // The fetch and the permission checks run only when this returns true; otherwise
                // the method ends with nothing fetched.
                if (DeviceInfo.checkEnv(2, authManager.context)) {
                    authManager.fetchPhoneInfo(2, null, SystemClock.uptimeMillis(), System.currentTimeMillis())
                    val permissions = arrayOf("android.permission.ACCESS_NETWORK_STATE", "android.permission.ACCESS_WIFI_STATE", "android.permission.CHANGE_NETWORK_STATE", "android.permission.CHANGE_WIFI_STATE", "android.permission.READ_PHONE_STATE")
                    val context = authManager.context
                    // Permissions are checked in array order, and the first one that throws ends
                    // the method.
                    for (permission in permissions) {
                        try {
                            DeviceInfo.checkPermission(context, permission)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            return
                        }
                    }
                    return
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    fun openLoginAuth(activity: Activity?) {
        // A null activity also falls back, because every resource lookup below needs it.
        if (!preLoginAvailable || activity == null) {
            ActivityStack.startActivity(LoginSmsActivity::class.java)
            return
        }
        builder = AuthConfig.Builder()
        builder.apply {
            navText = ""
            numberOffsetY = 31
            navReturnImage = ContextCompat.getDrawable(activity, R.drawable.icon_navi_back)
            statusBarLight = true
            navColor = ContextCompat.getColor(activity, R.color.white)
            logBtnTextSize = 16
            logBtnTextBold = true
            // Screen width is converted to dp and reduced by 34; for example, 1080 px at density
            // 3.0 gives 360 − 34 = 326.
            logBtnWidth = (activity.resources.displayMetrics.widthPixels / activity.resources.displayMetrics.density).toInt() - 34
            logBtnHeight = 46

            addCustomView(TextView(activity).apply {
                // -2 is WRAP_CONTENT. The left margin is converted from dp, but the top margin of
                // 88 is used as given.
                layoutParams = RelativeLayout.LayoutParams(-2, -2).apply {
                    leftMargin = MiscUtils.dpToPx("Resources.getSystem()", 1, 17f).toInt()
                    topMargin = 88
                }
                text = StringCodec.decodeWithSalt(activity.getString(R.string.croll_management), "lf")
                setTextColor(ContextCompat.getColor(activity, R.color.color_333333))
                textSize = 21f
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            }, false, false, null)

            // run returns the binding's root, so the whole inflated layout is added, with its
            // "other login" text wired to the SMS entry.
            addCustomView(LayoutShanyanBinding.inflate(LayoutInflater.from(activity)).run {
                root.layoutParams = RelativeLayout.LayoutParams(-1, -2).apply {
                    topMargin = MiscUtils.dpToPx("Resources.getSystem()", 1, 270f).toInt()
                }
                tvOtherLogin.setOnClickListener(LoginEntryClickListener.SMS_LOGIN)
                root
            }, false, false, null)

            // apply keeps the binding for wiring the QQ, WeChat and password entries, and .root is
            // what gets added. The WeChat listener is the only one built with the activity.
            addCustomView(LayoutShanyanThirdPartyBinding.inflate(LayoutInflater.from(activity)).apply {
                root.layoutParams = RelativeLayout.LayoutParams(-1, -2).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    bottomMargin = MiscUtils.dpToPx("Resources.getSystem()", 1, 90f).toInt()
                }
                llQqLogin.setOnClickListener(LoginEntryClickListener.QQ_LOGIN)
                llWxLogin.setOnClickListener(ThirdPartyLoginListener(activity))
                llPasswordLogin.setOnClickListener(LoginEntryClickListener.PASSWORD_LOGIN)
            }.root, false, false, null)

            privacyBaseColor = ContextCompat.getColor(activity, R.color.blue_48C2FF)
            privacyClauseColor = ContextCompat.getColor(activity, R.color.color_999999)

            // Both texts are decoded from string resources with the same salt and used as the
            // first and last privacy clauses, joined by "和".
            val privacyUrl = StringCodec.decodeWithSalt(activity.resources.getString(R.string.login_privacy_url), "lf")
            val termsUrl = StringCodec.decodeWithSalt(activity.resources.getString(R.string.login_user_url), "lf")
            privacyTextFirst = privacyUrl
            privacyTextAnd = "和"
            privacyTextSeparator = "、"
            privacyTextExtra = ""
            privacyTextLast = termsUrl
            // The checkbox is hidden and starts unchecked.
            privacyChecked = false
            privacyCheckBoxHidden = true
        }

        SdkCore.getInstance().run {
            val config = builder.build()
            PhoneAuthManager.getInstance().apply {
                // 各个登录方式的配置
                primaryConfig = null

                tertiaryConfig = null

                // Only the secondary slot receives the built config; the other two are cleared to
                // null.
                secondaryConfig = config
            }
        }

        SdkCore.getInstance().run {
            val resultListener = object : ResultCallback {
                override fun onResult(resultCode: Int, result: String?) {
                    // On 1000, a fastLogin pageClick event is logged. The result is then parsed as
                    // a string map, and its token is posted as EventMessage 104; if there is no
                    // token, nothing is posted.
                    if (resultCode == 1000) {
                        val params = JSONObject(MiscUtils.createEventMap("pageLoginClick", "key", "pageLoginClick", "fastLogin"))
                        EventParams.appendCommonParams(params)
                        AppLog.onEventV3("pageClick", params)
                        val map = JsonHelper.fromJson(result, object : TypeToken<Map<String, String>>() {})
                        map?.get("token")?.let {
                            EventBus.getDefault().post(EventMessage(104, it))
                        }
                    } else {
                        // For any other code, the failure toast appears only when no user is
                        // stored.
                        if (AppStore.userInfo == null) {
                            ToastHelper.showGlobalSuccessToast(StringCodec.decodeWithSalt(activity.resources.getString(R.string.pre_login_failure), "lf"))
                        }
                    }
                }
            }
            PhoneAuthManager.getInstance().run {
                try {
                    enabled = false
                    // Both listeners are attached before the page opens, so every outcome reaches
                    // them.
                    preInitListener = LoginFallbackCallback
                    prefetchListener = resultListener
                    // When this check fails, no page opens and no fallback runs.
                    if (DeviceInfo.checkEnv(3, this.context)) {
                        LoginAuthHelper.getInstance().openLoginAuth()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    object PreInitCallback : EventCallback {

        override fun onEvent(resultCode: Int, callbackMsg: String?) {
            // Any code other than 1022 clears the flag, so a failed later pre-login disables
            // one-tap again.
            preLoginAvailable = resultCode == 1022
        }

    }

    object LoginFallbackCallback : ErrorCallback {
        override fun onError(resultCode: Int, errorMsg: String?) {
            // Codes 1000 and 1031 are ignored, and any other error opens SMS login instead.
            if (!(1000 == resultCode || 1031 == resultCode)) {
                ActivityStack.startActivity(LoginSmsActivity::class.java)
            }
        }
    }

}

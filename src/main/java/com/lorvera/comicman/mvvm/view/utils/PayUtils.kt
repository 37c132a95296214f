/*
 * Starts payments through five channels: an in-app H5 page, the Alipay SDK, direct WeChat Pay, a
 * WeChat mini program, and a unified plugin that opens a mini program. It also checks whether the
 * Alipay and WeChat apps are installed. Most entry points take a payload that
 * StringCodec.decodeDoubleBase64 turns into JSON or a plain string, read its fields, and hand a
 * request to the external app or to WebViewActivity. The paths that reach a hand-off set
 * AppStore.payStarted to true. Alipay and unified-plugin outcomes come back as an EventBus
 * EventMessage(110, …) on success or as global toasts built from the PayWarn or PayCancel strings,
 * each decoded with salt "lf", and payByWx writes AppStore.wxAppId, which launchWxMiniProgram
 * reads to build its IWXAPI.
 */
package com.lorvera.comicman.mvvm.view.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.bytedance.sdk.commonsdk.biz.proguard.e0.m
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.h8.k0
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.VerifyWechatDialog
import com.lorvera.comicman.R
import com.lorvera.comicman.app.App
import com.lorvera.comicman.mvvm.view.activity.WebViewActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.ut.device.UTDevice
import org.json.JSONException
import org.json.JSONObject
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.HashMap

/**
 * The activity supplies the package manager, string resources, lifecycleScope and the context for
 * every SDK call, so each PayUtils is bound to that activity's lifetime.
 */
class PayUtils(val activity: FragmentActivity) {

    fun payByH5(json: String?) {
        // json!! throws NullPointerException for a null payload before any decoding, so callers
        // must pass a non-null string.
        json!!.apply {
            val result = StringCodec.decodeDoubleBase64(this)
            // Any exception from Gson yields null, and the whole flow then does nothing, with no
            // toast or navigation.
            val payHtml = try {
                Gson().fromJson<Map<String, String>>(
                    result, object : TypeToken<Map<String, String>>() {}.type
                )
            } catch (e: Exception) {
                null
            }
            payHtml?.let {
                // A missing payUrl key leaves url null; the bundle is still built and
                // WebViewActivity is still started.
                val url = it["payUrl"]
                val referer = it["referer"]
                Bundle().apply {
                    // The title falls back to an empty string when decodeWithSalt returns null.
                    putString("title", activity.getString(R.string.Pay_NowPay)?.let { title -> StringCodec.decodeWithSalt(title, "lf") } ?: "")
                    putString("url", url)
                    // The Referer header is attached only when non-empty; for example, referer ""
                    // produces a bundle with just title and url and no "headers" entry.
                    if (!referer.isNullOrEmpty()) {
                        val head = HashMap<String, String>()
                        head["Referer"] = referer
                        putSerializable("headers", head)
                    }
                }.let { bundle ->
                    AppStore.payStarted = true
                    // The flag is raised before ActivityStack.startActivity is called.
                    ActivityStack.startActivity(WebViewActivity::class.java, bundle)
                }
            }
        }
    }

    /**
     * 检查是否安装了支付宝
     */
    fun isAlipayInstalled(): Boolean {
        val intent = activity.packageManager.getLaunchIntentForPackage("com.eg.android.AlipayGphone")
        val havesAlipay = intent != null
        if (!havesAlipay) {
            // When no launch intent exists, a VerifyWechatDialog for the Alipay channel is built
            // and dialog.b.f() runs unless dialog.b.c() is true; the boolean returned reflects
            // only the launch-intent check, not the dialog.
            val dialog = VerifyWechatDialog(activity, VerifyWechatDialog.PayChannel.ALIPAY)
            if (!dialog.b.c()) {
                dialog.b.f()
            }
        }
        return havesAlipay
    }

    /**
     * 检查是否安装了微信
     */
    fun isWechatInstalled(): Boolean {
        val intent = activity.packageManager.getLaunchIntentForPackage("com.tencent.mm")
        val havesWeixin = intent != null
        if (!havesWeixin) {
            // Same flow as the Alipay check, using the WeChat package and the WECHAT channel.
            val dialog = VerifyWechatDialog(activity, VerifyWechatDialog.PayChannel.WECHAT)
            if (!dialog.b.c()) {
                dialog.b.f()
            }
        }
        return havesWeixin
    }

    /**
     * 拉起微信小程序支付
     */
     fun launchWxMiniProgram(id: String, payType: String, userName: String?, url: String?) {
        // AppStore.wxAppId is also written by payByWx, so the app ID used here is whatever value
        // was last stored there.
        val api: IWXAPI = WXAPIFactory.createWXAPI(activity, AppStore.wxAppId)
        val req = WXLaunchMiniProgram.Req()
        val deviceId = UTDevice.getUtdid(activity)
        req.userName = userName
        // The path is a query string appended to url; a null url, access token or MD5 value is
        // rendered as the text "null".
        req.path = url + "?id=" + id + "&token=" + AppStore.userInfo?.access_token +
                "&pay_type=" + payType + "&deviceId=" +
                deviceId +
                "&os=Android&applicationid=" + "com.lorvera.comicman" +
                "&versioncode=" + 410 + "&brand=" +
                Build.BRAND + "&model=" + Build.MODEL + "&channel=" +
                activity.getString(com.melvitix.tools.R.string.channel) + "&md5=" + run {
            //对渠道名和应用名进行MD5编码
            val scriptInfo = activity.getString(com.melvitix.tools.R.string.channel) +
                    activity.resources.getString(
                        com.qq.e.R.string.app_name
                                )
            // sb stays null if MD5 is unavailable, and the concatenation then writes "null" as the
            // md5 value.
            var sb: String? = null
                try {
                    val bytes = MessageDigest.getInstance("MD5").run {
                        update(scriptInfo.toByteArray())
                        digest()
                    }
                    val strbuf = StringBuilder()
                    // Each digest byte becomes two lowercase hex digits, giving 32 characters for
                    // the 16-byte MD5; byte -1 becomes 255 and prints "ff", while byte 5 is below
                    // 16, gets a leading "0" and prints "05".
                    for (i in bytes.indices) {
                        var b = bytes[i].toInt()
                        if (b < 0) {
                            b += 256
                        }
                        if (b < 16) {
                            strbuf.append("0")
                        }
                        strbuf.append(Integer.toHexString(b))
                    }
                    sb = strbuf.toString()
                } catch (e: NoSuchAlgorithmException) {
                    e.printStackTrace()
                }
            sb
        } + "&appname=" + activity.resources.getString(
            com.qq.e.R.string.app_name
        ) + "&baseUrl=https://api.comics.example/"
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        // The flag is raised before sendReq, and the boolean sendReq returns is not checked.
        AppStore.payStarted = true
        api.sendReq(req)
    }

    /**
     * 阿里支付
     */
    fun payByAli(tradeNo: String?, payType: String) {
        com.bytedance.sdk.commonsdk.biz.proguard.x5.j.o0(activity.lifecycleScope, k0.b_3) {
            val aliPay = PayTask(activity)
            // A null tradeNo skips the whole flow, so payStarted is not set and no toast appears.
            if (tradeNo != null) {
                // Every double quote is stripped from the decoded order string before payV2; the
                // true argument asks the SDK to show its loading UI.
                val result = aliPay.payV2(
                    StringCodec.decodeDoubleBase64(tradeNo).replace("\"", ""), true
                )
                // Here the flag is set only after payV2 has returned a result map.
                AppStore.payStarted = true
                com.bytedance.sdk.commonsdk.biz.proguard.x5.j.T0(m.b) {
                    // "9000" posts EventMessage(110, payType) so subscribers learn which pay type
                    // succeeded, and "6001" shows the PayCancel text. 8000, 4000, 5000, 6002 and
                    // 6004 show PayWarn. Any other status, or a missing resultStatus, matches no
                    // branch and shows nothing.
                    when (result["resultStatus"]) {
                        "9000" -> {
                            val eventMsg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(110, payType)
                            org.greenrobot.eventbus.EventBus.getDefault().post(eventMsg)
                        }
                        "8000" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                        "4000" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                        "5000" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                        "6001" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayCancel)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                        "6002" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                        "6004" -> {
                            ToastHelper.showGlobalSuccessToast(activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                        }
                    }
                }
            }
        }
    }

    /**
     * 微信支付
     */
    fun payByWx(json: String?) {
        // json!! throws on a null payload before decoding.
        val result = StringCodec.decodeDoubleBase64(json!!)

        var payMap: Map<String, String>? = null
        try {
            val gson = Gson()
            // A parse failure is swallowed and leaves payMap null, which ends the call at the
            // check below with no feedback.
            payMap = gson.fromJson(
                result, object : TypeToken<Map<String, String>>() {}.type
            )
        } catch (e: Exception) {

        }
        if (payMap == null) {
            return
        }
        val payRequest = PayReq()
        // Keys are read by the lowercase names appid, partnerid, prepayid, package, noncestr,
        // timestamp and sign; a missing key leaves that PayReq field null, and the request is
        // still sent as long as appid exists.
        payRequest.appId = payMap["appid"]
        payRequest.partnerId = payMap["partnerid"]
        payRequest.prepayId = payMap["prepayid"]
        payRequest.packageValue = payMap["package"]
        payRequest.nonceStr = payMap["noncestr"]
        payRequest.timeStamp = payMap["timestamp"]
        payRequest.sign = payMap["sign"]
        // The string template stores the text "null" in AppStore.wxAppId when appid is missing,
        // even though no request is then sent.
        AppStore.wxAppId = "${payMap["appid"]}"
        // payStarted and the request happen only when appid is present, and
        // App.createAndRegisterWxApi receives that same appid.
        payMap["appid"]?.run {
            AppStore.payStarted = true
            App.createAndRegisterWxApi(activity, this).sendReq(payRequest)
        }
    }

    /**
     * 通过统一支付插件拉起微信小程序支付
     */
    fun payByUnifyPlugin(payJson: String?) {
        // Decoding happens before the run block, so a null payJson throws here rather than being
        // handled like the JSON errors below.
        val result = StringCodec.decodeDoubleBase64(payJson!!)
        val pay = com.bytedance.sdk.commonsdk.biz.proguard.p5.b.b(activity)

        // Every failure inside this block ends it with return@run, but the callback assignment and
        // the WeChat launch after it still run.
        run {
            // userId starts at a fixed default and appId at an empty string; both keep those
            // values if reading appid throws.
            var userId: String? = "gh_000000000000"
            var appId: String? = ""
            var path: String? = ""
            val json = try {
                JSONObject(result)
            } catch (e: JSONException) {
                e.printStackTrace()
                return@run
            }
            try {
                // getString throws JSONException when appid is absent; the catch then sets the
                // default page path, so the flow continues with an empty appId and the default
                // userId.
                appId = json.getString("appid")
                val miniUser = json.optString("miniuser")
                val miniPath = json.optString("minipath")
                // optString returns "" for an absent key, so a missing or empty miniuser or
                // minipath sends the message to pay.c and no request is sent.
                if (TextUtils.isEmpty(miniUser) || TextUtils.isEmpty(miniPath)) {
                    val msg = "appid或跳转路径未配置请联系客户经理"
                    pay.c(msg)
                    return@run
                } else {
                    userId = if (!TextUtils.isEmpty(miniUser)) miniUser else "gh_000000000000"
                    // For example, minipath "pages/pay" yields "pages/pay?appPayRequest=", onto
                    // which the encoded payload is appended below.
                    path = if (!TextUtils.isEmpty(miniPath))
                        "$miniPath?appPayRequest=" else "pages/appPay/index?appPayRequest="
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                path = "pages/appPay/index?appPayRequest="
            }
            try {
                // The context comes from pay.d; when it is null, pay.f.a receives status "9999" if
                // a callback is set, and no request is sent.
                val context: Context? = pay.d.get()
                if (context == null) {
                    val msg = "传入的上下文环境不能为空"
                    if (pay.f != null) {
                        pay.f.a(
                            "9999",
                            com.bytedance.sdk.commonsdk.biz.proguard.p5.c.a(
                                msg,
                                "context" + "被系统回收", null
                            )
                        )
                    }
                    return@run
                }
                //微信支付
                val api: IWXAPI = WXAPIFactory.createWXAPI(
                    context,
                    appId
                )
                val stringBuilder = StringBuilder()
                // The query value is whatever pay.a returns for the decoded payload, appended
                // directly after "appPayRequest=".
                stringBuilder.append(path)
                    .append(pay.a(result))
                path = stringBuilder.toString()
                val req = WXLaunchMiniProgram.Req()
                req.userName = userId // 填小程序原始id
                req.path = path //拉起小程序页面的可带参路径
                req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                api.sendReq(req)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }

        // "0000" posts EventMessage(110, null) and returns without a toast, and "1000" shows
        // PayCancel. Any other status shows PayWarn followed by the raw status; for example,
        // "2001" appends "2001" to the warning text.
        pay.f = object : com.bytedance.sdk.commonsdk.biz.proguard.p5.a {
            override fun a(status: String?, desc: String?) {
                val msg: String = when (status) {
                    "0000" -> {
                        val eventMsg = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(110, null)
                        org.greenrobot.eventbus.EventBus.getDefault().post(eventMsg)
                        return
                    }
                    "1000" -> activity.resources.getString(R.string.PayCancel)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
                    else -> (activity.resources.getString(R.string.PayWarn)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "") + status
                }
                activity.let {
                    ToastHelper.showGlobalSuccessToast(msg)
                }
            }
        }

        // The WeChat launcher activity is opened explicitly with FLAG_ACTIVITY_NEW_TASK whether or
        // not the mini program request above was sent, and payStarted is set only after
        // startActivity returns.
        val intent = Intent()
        val cmp =
            ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.component = cmp
        activity.startActivity(intent)
        AppStore.payStarted = true
    }

    /* The same calls under the names the VIP page (isWxAvailable / isPayAvailable) and the reader
     * (isClientReady / isPayReady / openMiniProgram, f wx, g unify plugin, e Alipay, a H5) use. */
    fun isWxAvailable() = isWechatInstalled()
    /**
     * Each alias forwards its arguments unchanged, so its behaviour, including the not-installed
     * dialogs, is identical to the named method it calls.
     */
    fun isClientReady() = isWechatInstalled()
    fun isPayAvailable() = isAlipayInstalled()
    fun isPayReady() = isAlipayInstalled()
    fun openMiniProgram(id: String, payType: String, userName: String?, url: String?) =
        launchWxMiniProgram(id, payType, userName, url)
    fun f(json: String?) = payByWx(json)
    fun g(payJson: String?) = payByUnifyPlugin(payJson)
    fun e(tradeNo: String?, payType: String) = payByAli(tradeNo, payType)
    fun a(json: String?) = payByH5(json)
}

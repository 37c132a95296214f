/*
 * Receives WeChat Open SDK callbacks: onCreate hands the launching intent to an IWXAPI built by
 * App.createWxApi, which calls back into onReq or onResp. onResp handles three responses. A
 * mini-program launch result is dumped to the log by reflection, its extMsg JSON is parsed for
 * errCode and errStr, and both are forwarded to the listener reached through b.b(this).e. A
 * successful login posts event 106 with the auth code, and a share result posts event 118. The
 * activity then always finishes, so it only relays one response.
 */
package com.lorvera.comicman.wxapi

import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.bytedance.sdk.commonsdk.biz.proguard.p5.b
import com.bytedance.sdk.commonsdk.biz.proguard.p5.c
import com.bytedance.sdk.commonsdk.biz.proguard.p5.d
import com.lorvera.comicman.app.App
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import org.json.JSONException
import org.json.JSONObject

class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val wxApi: IWXAPI = App.createWxApi(this@WXEntryActivity.applicationContext)
        wxApi.handleIntent(intent, this)
    }

    /**
     * The persistent-state variant only calls super and does not pass the intent to the WeChat
     * API.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onReq(baseReq: BaseReq) {

    }

    override fun onResp(baseResp: BaseResp) {
        if (baseResp.type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            //小程序
            val plugin = b.b(this)
            val handler: d = plugin.e
            // Dump all BaseResp fields as "name:value" pairs
            val builder = StringBuilder()
            builder.append(BaseResp::class.java.simpleName + "[")
            // declaredFields lists only fields declared on BaseResp itself, so fields added by
            // subclasses do not appear in the dump.
            val declaredFields = BaseResp::class.java.declaredFields
            for (field in declaredFields) {
                field.isAccessible = true
                try {
                    // Comparing by identity with the last array element leaves off the trailing ",
                    // ", so the text ends in name:value].
                    val entry = if (field === declaredFields[declaredFields.size - 1]) {
                        field.name + ":" + field.get(baseResp)
                    } else {
                        field.name + ":" + field.get(baseResp) + ", "
                    }
                    builder.append(entry)
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                    Log.d("ddebug", c::class.java.simpleName + "toJson e.printStackTrace()")
                }
            }
            builder.append("]")
            Log.d("ddebug", c::class.java.simpleName + "toJson result = " + builder.toString())
            val respText = builder.toString()
            // The cast relies on the type check above having matched the mini-program launch
            // command.
            val extMsg = (baseResp as WXLaunchMiniProgram.Resp).extMsg
            var errCode: String? = null
            var errStr: String? = null
            try {
                // A null extMsg becomes "", which JSONObject rejects with a JSONException. A
                // missing key also throws from getString. In either case the unset values stay
                // null and are still forwarded.
                val json = JSONObject(extMsg ?: "")
                errCode = json.getString("errCode")
                errStr = json.getString("errStr")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // The listener is looked up and null-checked before use; when it is absent, the result
            // is dropped.
            if (b.b(handler.a.get()).f != null) {
                b.b(handler.a.get()).f.a(errCode, c.a(errStr, null, respText))
            }
        }
        if (baseResp is SendAuth.Resp) { //登录回调
            // Only errCode 0 posts the code. Other login results post nothing, but the activity
            // still finishes.
            if (baseResp.errCode == 0) {
                val message = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(106, baseResp.code)
                org.greenrobot.eventbus.EventBus.getDefault().post(message)
            }
        } else if (baseResp is SendMessageToWX.Resp) { //分享回调
                val message1 = com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(118, null)
                org.greenrobot.eventbus.EventBus.getDefault().post(message1)
        }
        // Runs for every response type, including any that none of the branches above matched.
        finish()
    }
}

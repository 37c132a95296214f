package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.app.Activity
import android.view.View
import com.lorvera.comicman.app.App
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * The one-click page's WeChat button: asks WeChat for an auth code; WXEntryActivity posts it as
 * event 106, which logs in through login_sso.
 */
class ThirdPartyLoginListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        App.createWxApi(activity.applicationContext).sendReq(req)
    }
}

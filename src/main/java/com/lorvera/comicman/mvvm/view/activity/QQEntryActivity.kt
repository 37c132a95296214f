/*
 * Starts a QQ login through the shared Tencent client as the screen loads, then forwards the login
 * result to the SDK and closes. On success, the listener posts the returned openid on the bus,
 * with code 131 when a bindQQ extra was given and 105 otherwise.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.content.Intent
import android.os.Build
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.callback.JsonCallback as a
import org.greenrobot.eventbus.EventBus
import com.lorvera.comicman.app.App
import com.melvitix.tools.base.BaseLauncherActivity
import com.tencent.connect.common.Constants
import com.tencent.tauth.Tencent
import org.json.JSONObject

/**
 * QQ回调页
 */
class QQEntryActivity : BaseLauncherActivity() {
    //绑定qq操作
    private var bindQQ: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only login results reach the SDK, but the activity finishes after any result.
        if (requestCode == Constants.REQUEST_LOGIN) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener)
        }
        super.onActivityResult(requestCode, resultCode, data)
        finish()
    }

    override fun initData() {
        // Null when no extra is given, which makes the listener use code 105.
        bindQQ=intent.extras?.getString("bindQQ")

        //沉浸式状态栏字体颜色 黑色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility=View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }

        // No login starts when App.tencent is null.
        App.tencent?.login(activity, "all", qqLoginListener)
    }

    /**
     * Created with the activity, before initData runs, so it is ready when the login starts.
     */
    private var qqLoginListener: a = object : a() {
        override fun onLoginResult(jsonObject: JSONObject) {
            try {
                // A missing ret or openid key throws and is caught below, and an empty openid is
                // skipped; in both cases no event is posted.
                if (jsonObject.getInt("ret") == 0) {
                    val openID: String = (jsonObject.getString("openid"))
                    if (openID != "") {
                        EventBus.getDefault().post(
                            com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage(
                                if (bindQQ != null) 131 else 105,
                                openID
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

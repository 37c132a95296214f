/*
 * Click handlers for the three login entry buttons, shared as the SMS_LOGIN, QQ_LOGIN and
 * PASSWORD_LOGIN instances. Mode 0 opens the SMS login screen, mode 1 the QQ entry screen and mode
 * 2 the password login screen. Other modes throw.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.DateUtils
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.LoginPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.lorvera.comicman.mvvm.view.activity.QQEntryActivity
import org.json.JSONObject

class LoginEntryClickListener(val mode: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                ActivityStack.startActivity(LoginSmsActivity::class.java)
            }

            1 -> {
                // Modes 1 and 2 act only when DateUtils.isNotRapidClick() passes, so a quick
                // repeat tap does nothing; mode 0 has no such guard.
                if (DateUtils.isNotRapidClick()) {
                    ActivityStack.startActivity(QQEntryActivity::class.java)
                    val map = LinkedHashMap<String, String>()
                    // The QQ button also reports a pageClick event with pageLoginClick=qqLogin
                    // plus the common parameters, sent only when the screen was started.
                    map["pageLoginClick"] = "qqLogin"
                    val obj = JSONObject(map as Map<*, *>)
                    EventParams.appendCommonParams(obj)
                    AppLog.onEventV3("pageClick", obj)
                }
            }

            2 -> {
                if (DateUtils.isNotRapidClick()) {
                    ActivityStack.startActivity(LoginPasswordActivity::class.java)
                }
            }

            else -> throw NullPointerException()
        }
    }

    companion object {
        @JvmField
        val SMS_LOGIN: LoginEntryClickListener = LoginEntryClickListener(0)

        @JvmField
        val QQ_LOGIN: LoginEntryClickListener = LoginEntryClickListener(1)

        @JvmField
        val PASSWORD_LOGIN: LoginEntryClickListener = LoginEntryClickListener(2)
    }
}

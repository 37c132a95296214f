/*
 * Turns a login response into an EventBus event: a zero "ret" with a non-empty "access_token"
 * posts event 105 carrying the token, while an empty token posts event 118 with no payload.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.login

import com.bytedance.sdk.commonsdk.biz.proguard.callback.JsonCallback
import org.greenrobot.eventbus.EventBus
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventMessage
import org.json.JSONObject

class LoginTokenCallback : JsonCallback() {
    override fun onLoginResult(jsonObject: JSONObject) {
        try {
            // A nonzero ret posts nothing. A missing key or non-integer value throws
            // JSONException, which is only printed, so no event follows.
            val ret = jsonObject.getInt("ret")
            if (ret == 0) {
                val accessToken = jsonObject.getString("access_token")
                if (accessToken != "") {
                    val message = EventMessage(105, accessToken)
                    EventBus.getDefault().post(message)
                } else {
                    val message1 = EventMessage(118, null)
                    EventBus.getDefault().post(message1)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

package com.bytedance.sdk.commonsdk.biz.proguard.callback

import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * A QQ listener that hands a completed login's JSON answer to onLoginResult; errors and cancels
 * end the login with nothing done.
 */
abstract class JsonCallback : IUiListener {
    abstract fun onLoginResult(jsonObject: JSONObject)

    override fun onComplete(response: Any?) {
        if (response is JSONObject) onLoginResult(response)
    }

    override fun onError(error: UiError?) {
    }

    override fun onCancel() {
    }
}

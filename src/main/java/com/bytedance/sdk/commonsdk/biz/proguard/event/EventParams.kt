package com.bytedance.sdk.commonsdk.biz.proguard.event

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import org.json.JSONObject

/**
 * The parameters that every analytics event carries: the user's id and VIP state.
 */
object EventParams {
    @JvmStatic
    fun appendCommonParams(json: JSONObject) {
        val user = AppStore.userInfo
        json.put("uid", user?.id ?: "")
        json.put("isvip", user?.isvip ?: 0)
    }
}

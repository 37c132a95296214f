/*
 * Handles a tap on the reader's floating ad: it logs a ReadPageClick event with the comic id and
 * the user's VIP flag, then opens the ad at the floating location for that comic.
 */
package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.mvvm.model.bean.AD
import com.lorvera.comicman.mvvm.model.bean.UserInfo
import org.json.JSONObject

class ReadPageFloatClickAction(private val ad: AD, private val activity: ComicReadActivity) : () -> Unit {
    override fun invoke() {
        // The map starts with one entry, "floatClick" to the comic id, because a.N keeps only its
        // second pair.
        a.N("floatClick", "attr", "floatClick", activity.comicId).run {
            val userInfo: UserInfo? = AppStore.userInfo
            // With no signed-in user the safe call yields null, so userVip is sent as the string
            // "null".
            put("userVip", userInfo?.isvip.toString())
            val params = JSONObject(this)
            JsonHelper.toJson(params)
            AppLog.onEventV3("ReadPageClick", params)
            AdNavigator.openAdWithLocation(
                ad,
                "floating",
                activity.comicId
            )
        }
    }
}

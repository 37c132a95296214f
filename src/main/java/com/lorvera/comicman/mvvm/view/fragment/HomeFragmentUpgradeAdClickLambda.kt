/*
 * Handles a click on an upgrade ad. When adId is 24, it first logs a pageClick event built from
 * the upgradeClick and upgradeFloatCouponClick strings. Then, for every ad, it passes the ad with
 * the upgradeActivity location to AdNavigator.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.lorvera.comicman.mvvm.model.bean.AD
import kotlin.jvm.functions.Function0
import org.json.JSONObject

class HomeFragmentUpgradeAdClickLambda(private val ad: AD) : Function0<Unit> {

    override fun invoke() {
        if (ad.adId == 24) {
            val map = a.N("upgradeClick", "key", "upgradeClick", "upgradeFloatCouponClick")
            val json = JSONObject(map)
            JsonHelper.toJson(json)
            AppLog.onEventV3("pageClick", json)
        }
        AdNavigator.openAdAtLocation(ad, "upgradeActivity")
    }
}

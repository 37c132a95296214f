/*
 * Handles closing the upgrade ad. When adId is 24, it logs a pageClick event built from the
 * upgradeFloatCouponCloseClick strings.
 */
package com.lorvera.comicman.mvvm.view.fragment

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import com.lorvera.comicman.mvvm.model.bean.AD
import kotlin.jvm.functions.Function0
import org.json.JSONObject

class HomeFragmentUpgradeCloseLambda(
    private val ad: AD, private val fragment: HomeFragment
) : Function0<Unit> {

    override fun invoke() {
        if (ad.adId == 24) {
            val map = a.N("upgradeClick", "key", "upgradeClick", "upgradeFloatCouponCloseClick")
            val json = JSONObject(map)
            JsonHelper.toJson(json)
            AppLog.onEventV3("pageClick", json)
        }
        // Runs for every ad, after any logging, passing 0 to the fragment's setDragViewVisible.
        fragment.setDragViewVisible(0)
    }
}

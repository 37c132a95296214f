/*
 * Builds analytics events as JSON objects, adds the shared fields through
 * EventParams.appendCommonParams, and sends them with AppLog.onEventV3. reportPageShow maps a
 * known page name to a fixed value stored under that same name and always sends the event
 * "PageShow". reportPageProperty and the top-level reportEvent send whatever key, value or map
 * they are given.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ads

import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import org.json.JSONObject

/**
 * Page-show and property events sent to AppLog with the common params.
 */
object EventTracker {

@JvmStatic
fun reportPageShow(page: String) {
    // The map holds at most one entry, keyed by the page name itself.
    val map = LinkedHashMap<String,String>()
    // A page name not listed adds nothing, yet "PageShow" is still sent carrying only the common
    // params.
    when (page) {
        "quitPopShow" -> //弹窗退出
            map[page] = "quitPopShow"

        "onLineServiceShow" -> //在线客服
            map[page] = "showSuccess"

        "recommendShow" -> //阅读器退出
            map[page] = "showSuccess"

        "ageShow" -> //青少年模式设置成功
            map[page] = "showSuccess"

        "vipUnionShow" -> //vip联盟页面
            map[page] = "showSuccess"

        "delayCoupon" -> //延时领券弹窗
            map[page] = "quitPopShow"

        "vipPayShow" -> //支付页面
            map[page] = "showSuccess"

        "specialEventShow" -> //首单折扣弹窗
            map[page] = "showSuccess"

        "paySuccess" -> //支付成功
            map[page] = "vipUnionSuccess"

        "couponShow" -> //阅读器退出弹窗
            map[page] = "newCoupon"

        "bookStoreShow" -> //更多书城按钮
            map[page] = "showSuccess"

        "hotShow" -> //书籍热度按钮
            map[page] = "showSuccess"

        "VIPShow" -> //会员特权链接
            map[page] = ""

        "launcherShow" ->
            map[page] = "showSuccess"
    }
    val jsonObject = JSONObject(map)
    EventParams.appendCommonParams(jsonObject)
    AppLog.onEventV3("PageShow", jsonObject)
}

@JvmStatic
fun reportPageProperty(key: String,property: String?) {
    val map = LinkedHashMap<String,String?>()
    map[key] = property
    // This uses the same event name as reportPageShow, but the value is the caller's and may be
    // null.
    reportEvent("PageShow", map)
}

}

/**
 * Being top-level, this is callable without EventTracker; the event name and map pass through
 * unchanged apart from the added common params.
 */
fun reportEvent(event: String?,map: LinkedHashMap<String,String?>?) {
    val jsonObject = JSONObject(map)
    EventParams.appendCommonParams(jsonObject)
    AppLog.onEventV3(event, jsonObject)
}

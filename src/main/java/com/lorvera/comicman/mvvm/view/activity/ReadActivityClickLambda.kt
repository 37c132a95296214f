/*
 * Holds three click actions for ComicReadActivity, chosen by kind. Kind 0 follows the comic and
 * then closes the reader. Kind 1 logs a collectPop click and opens SpecialEventActivity or
 * Vip2Activity. Kind 2 only closes the reader. Any other kind throws a NullPointerException.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.os.Bundle
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.util2.JsonHelper
import org.json.JSONObject
import java.util.LinkedHashMap
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ReadActivityClickLambda(
    // selects which of the merged lambda bodies runs
    val kind: Int,
    val receiver: Any,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = receiver as ComicReadActivity
                // follow is only called when comicId is non-null, but finish runs in both cases,
                // so a reader without a comic id still closes.
                activity.comicId?.let { activity.pageView.follow(it) }
                activity.finish()
            }

            1 -> {
                val activity = receiver as ComicReadActivity
                val comicId = activity.comicId
                val params: MutableMap<String, String?> = LinkedHashMap()
                // The logged value is the comic id itself and may be null, while the bundle's form
                // is the fixed string collectPop.
                params["collectPopClick"] = comicId
                val event = JSONObject(params)
                JsonHelper.toJson(event)
                AppLog.onEventV3("pageClick", event)
                val bundle = Bundle().apply {
                    putString("form", "collectPop")
                    putString("comicId", comicId)
                }
                // Type 3 routes to SpecialEventActivity; every other type, or a missing
                // voucherDetail, routes to Vip2Activity.
                if (AppStore.voucherDetail?.type == 3) {
                    ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                }
                if (AppStore.voucherDetail?.type != 3) {
                    ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                }
            }

            2 -> (receiver as ComicReadActivity).finish()

            else -> throw NullPointerException()
        }
    }
}

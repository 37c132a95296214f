/*
 * Handles clicks on an unlock-chapter dialog reached through an UnlockChapterDialogBinder, where
 * mode picks the button. Mode 0 only closes the reading activity's dialog fragment. Mode 1 sends
 * the user to a special-event or VIP screen, reports a pageClick event to AppLog and then closes
 * the same dialog. Any other mode throws.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.UnlockChapterDialogBinder
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import org.json.JSONObject

class CannotWaitClickListener(
    val mode: Int,
    val target: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val dialog = (target as UnlockChapterDialogBinder).readActivity.dialogFragment
                dialog?.dismiss()
            }

            1 -> {
                val config = AppStore.config
                // When weekVip is set, the special-event screen opens without the bundle, so
                // comicId and the cannotWait source are not passed on.
                if (config.weekVip) {
                    ActivityStack.startActivity(SpecialEventActivity::class.java)
                } else {
                    val comicId = (target as UnlockChapterDialogBinder).readActivity.comicId
                    val bundle = Bundle()
                    bundle.putString("form", "cannotWait")
                    bundle.putString("comicId", comicId)
                    val voucherDetail1 = AppStore.voucherDetail
                    // This check and the one below are complements, so with an unchanged
                    // voucherDetail exactly one screen opens: type 3 goes to SpecialEventActivity,
                    // and null or any other type goes to Vip2Activity, both with the same bundle.
                    if (voucherDetail1 != null && voucherDetail1.type == 3) {
                        ActivityStack.startActivity(SpecialEventActivity::class.java, bundle)
                    }
                    val voucherDetail2 = AppStore.voucherDetail
                    if (voucherDetail2 == null || voucherDetail2.type != 3) {
                        ActivityStack.startActivity(Vip2Activity::class.java, bundle)
                    }
                }
                (target as UnlockChapterDialogBinder).hostFragment.activity
                val timeParams = HashMap<String, String>()
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis()))
                timeParams["time"] = format
                val eventParams = LinkedHashMap<String, String>()
                eventParams["readPageClick"] = "cannotWait"
                val obj = JSONObject(eventParams as Map<*, *>)
                // Common parameters are merged into the JSON before sending, so the event carries
                // readPageClick=cannotWait plus the shared fields.
                EventParams.appendCommonParams(obj)
                AppLog.onEventV3("pageClick", obj)
                // The dialog closes on every mode 1 path, after navigation has been started.
                val dialog = (target as UnlockChapterDialogBinder).readActivity.dialogFragment
                dialog?.dismiss()
            }

            else -> throw NullPointerException()
        }
    }
}

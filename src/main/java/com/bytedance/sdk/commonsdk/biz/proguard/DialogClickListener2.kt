/*
 * Routes clicks on the comic reader's unlock dialog, chosen by type: 0 opens SpecialEventActivity
 * or Vip2Activity, 1 only closes, and 2 starts an ad unlock. Every case logs a pageClick event
 * through AppLog. Its readPageClick value names the button, and EventParams appends the common
 * fields. Every case also dismisses the read activity's dialogFragment if one is set. The activity
 * and fragment come from the ComicReadActivityUnlockDialogInit passed as targetObject.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivityUnlockDialogInit
import com.lorvera.comicman.mvvm.view.activity.SpecialEventActivity
import com.lorvera.comicman.mvvm.view.activity.Vip2Activity
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class DialogClickListener2(
    private val type: Int,
    private val targetObject: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                // Week-VIP users go to SpecialEventActivity without the bundle, so no form or
                // comicId is passed on that path.
                if (AppStore.config.getWeekVip()) {
                    ActivityStack.instance.startActivity(SpecialEventActivity::class.java)
                } else {
                    val comicId = (targetObject as ComicReadActivityUnlockDialogInit).`val$activity`.comicId
                    val bundle = Bundle()
                    bundle.putString("form", "valueSpecial")
                    bundle.putString("comicId", comicId)

                    val voucherDetail = AppStore.voucherDetail
                    // With voucherDetail unchanged between the two reads, the checks are
                    // opposites, so only one activity starts. Type 3 goes to SpecialEventActivity;
                    // any other type, or no voucher, goes to Vip2Activity. Both get the bundle.
                    if (voucherDetail != null && voucherDetail.getType() == 3) {
                        ActivityStack.instance.startActivity(SpecialEventActivity::class.java, bundle)
                    }
                    val currentVoucherDetail = AppStore.voucherDetail
                    if (currentVoucherDetail == null || currentVoucherDetail.getType() != 3) {
                        ActivityStack.instance.startActivity(Vip2Activity::class.java, bundle)
                    }
                }
                // The event JSON is built from an insertion-ordered map, and appendCommonParams
                // then adds the shared fields to that same object before it is sent.
                val hashMap = LinkedHashMap<String?, String?>()
                hashMap.put("readPageClick", "valueSpecial")
                val jSONObject = JSONObject(hashMap)
                EventParams.appendCommonParams(jSONObject)
                AppLog.onEventV3("pageClick", jSONObject)
                (targetObject as ComicReadActivityUnlockDialogInit).`val$activity`.dialogFragment?.dismiss()
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                (targetObject as ComicReadActivityUnlockDialogInit).`val$fragment`.getActivity()
                // The time map is built but not passed anywhere
                val hashMap2 = HashMap<String?, String?>()
                hashMap2.put("time", dateFormat.format(Date(System.currentTimeMillis())))
            }
            1 -> {
                // Closing only logs closeButton and dismisses; no navigation or unlock happens.
                val hashMap3 = LinkedHashMap<String?, String?>()
                hashMap3.put("readPageClick", "closeButton")
                val jSONObject2 = JSONObject(hashMap3)
                EventParams.appendCommonParams(jSONObject2)
                AppLog.onEventV3("pageClick", jSONObject2)
                (targetObject as ComicReadActivityUnlockDialogInit).`val$activity`.dialogFragment?.dismiss()
            }
            2 -> {
                val hashMap4 = LinkedHashMap<String?, String?>()
                hashMap4.put("readPageClick", "watchAdUnlock")
                val jSONObject3 = JSONObject(hashMap4)
                EventParams.appendCommonParams(jSONObject3)
                AppLog.onEventV3("pageClick", jSONObject3)
                // The ad unlock is handed to ComicReadActivity with the fixed arguments 1, null
                // and 2. The event is logged before the call, and the dialog is dismissed after it
                // returns.
                ComicReadActivity.watchAdUnlock(
                    (targetObject as ComicReadActivityUnlockDialogInit).`val$activity`,
                    1,
                    null,
                    2
                )
                (targetObject as ComicReadActivityUnlockDialogInit).`val$activity`.dialogFragment?.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}

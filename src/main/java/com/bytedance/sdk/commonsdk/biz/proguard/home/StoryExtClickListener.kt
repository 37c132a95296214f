/*
 * Handles a tap by logging a "pageClick" analytics event and then opening JointMemberActivity with
 * a "pay" extra of "vipBookRights". Because it is a singleton object with no fields, every view
 * that uses it as its click listener shares the same instance and gets the same behaviour.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.home

import android.os.Bundle
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import org.json.JSONObject

object StoryExtClickListener :View.OnClickListener{


    override fun onClick(v: View?) {

        val jsonObject = JSONObject(
            MiscUtils.doublePairMap(
                "vipPayClick", "page", "vipBookRights",
                "button", "vipPayClick", "vipPayClick",
                "vipBookRights", "vipBookRights"
            )
        )
        // The common parameters are added to the same JSONObject before onEventV3 sends it.
        EventParams.appendCommonParams(jsonObject)
        AppLog.onEventV3("pageClick",jsonObject)

        val bundle =Bundle()
        bundle.putString("pay","vipBookRights")
        // The event is logged before the activity is started.
        ActivityStack.startActivity(JointMemberActivity::class.java,bundle)
    }
}

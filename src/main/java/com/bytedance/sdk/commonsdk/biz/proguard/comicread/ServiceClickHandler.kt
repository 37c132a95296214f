/*
 * Handles clicks on service list items by matching the item's title text. Online service (在线客服)
 * and online refund (在线退款) each log a TabClick analytics event and then open their own screen
 * through ActivityStack. Phone service (电话客服) places a direct call to the number in AppStore's
 * service config. Items with any other title do nothing.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.Intent
import android.net.Uri
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.ItemServiceBinding
import com.lorvera.comicman.mvvm.model.bean.ServiceBean
import com.lorvera.comicman.mvvm.view.activity.ReimburseActivity
import com.lorvera.comicman.mvvm.view.activity.ServiceActivity
import com.lorvera.comicman.mvvm.view.activity.ServiceChatActivity
import com.melvitix.tools.base.BaseRecyclerViewAdapter
import org.json.JSONObject

class ServiceClickHandler(
    val activity: ServiceActivity
) : BaseRecyclerViewAdapter.OnItemClickListener<ItemServiceBinding, ServiceBean> {
    override fun onItemClick(view: View?, binding: ItemServiceBinding, data: ServiceBean, position: Int) {
        // Titles must match exactly, and there is no else branch, so unknown titles are silently
        // ignored.
        when (data.title) {
            "在线客服" -> {
                val param = MiscUtils.buildEventParams("onLineServiceClick", "location", "mainTabClick", "onLineServiceClick")
                val json = JSONObject(param)
                // Common parameters are added to the same JSON object before it is sent, so the
                // event carries them along with the click fields.
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("TabClick", json)
                ActivityStack.startActivity(ServiceChatActivity::class.java)
            }
            "电话客服" -> {
                val permissions = arrayOf(android.Manifest.permission.CALL_PHONE)
                // ACTION_CALL dials immediately, so the CALL_PHONE permission is checked first; if
                // checkPermissions returns false, no call is made.
                if (activity.checkPermissions(permissions)) {
                    val servicePhone = AppStore.config.service?.servicePhone
                    // If no service phone is configured, the click has no effect.
                    if (servicePhone != null) {
                        activity.run {
                            val intent = Intent(Intent.ACTION_CALL)
                            // For example, a servicePhone of 4001234567 becomes the URI
                            // tel:4001234567.
                            intent.data = Uri.parse("tel:$servicePhone")
                            startActivity(intent)
                        }
                    }
                }
            }
            "在线退款" -> {
                val param = MiscUtils.buildEventParams("reimburseClick", "location", "mainTabClick", "reimburseClick")
                val json = JSONObject(param)
                EventParams.appendCommonParams(json)
                AppLog.onEventV3("TabClick", json)
                ActivityStack.startActivity(ReimburseActivity::class.java)
            }
        }
    }

}

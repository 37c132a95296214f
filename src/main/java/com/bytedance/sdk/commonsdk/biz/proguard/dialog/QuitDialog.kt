/*
 * Builds and immediately shows a centered quit prompt for an AD. init binds five child views,
 * wraps the root in a BottomSheet, queues a load of the ad's icon into an image view, and attaches
 * one ListenerPopupDialog per control. Each listener holds this dialog and a flag that picks its
 * branch: 0 logs goRead, opens the ad and dismisses; 1 logs quit, dismisses and finishes
 * activities; 2 only dismisses. activity and ad are kept as properties because the listeners read
 * them at click time.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.ads.AdNavigator
import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import com.bytedance.sdk.commonsdk.biz.proguard.common.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.request.ImageRequest
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.DialogQuitBinding
import com.lorvera.comicman.mvvm.model.bean.AD
import org.json.JSONObject

class QuitDialog(val activity: Activity, val ad: AD) {
    val binding: DialogQuitBinding
    val dialogHelper: BottomSheet

    init {
        val view = activity.layoutInflater.inflate(2131427454, null, false)
        // 查找必需的子视图，缺失时抛出异常
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val btnGoRead: Button = requireView(2131230855)
        val btnQuit: Button = requireView(2131230856)
        val ivClose: ImageView = requireView(R.id.iv_close)
        val llAd: ImageView = requireView(2131232053)
        val tvContent: TextView = requireView(R.id.tv_content)
        // The root must be a FrameLayout, otherwise the cast throws ClassCastException.
        binding = DialogQuitBinding(view as FrameLayout, btnGoRead, btnQuit, ivClose, llAd, tvContent)

        val bottomSheet = BottomSheet(
            activity,
            binding.root,
            Gravity.CENTER
        )

        bottomSheet.setCancelable(true, false)
        bottomSheet.create()

        // Stored before any listener is attached, since every branch dismisses through
        // dialogHelper.
        dialogHelper = bottomSheet

        // 加载广告图标
        val icon = ad.icon
        // The icon request targets the llAd image view and is handed with enqueue to the loader
        // obtained for that same view.
        val imageEngine = MiscUtils.imageLoaderOf(llAd, "context")
        val context = llAd.context
        val request = ImageRequest.Builder(context)
        request.data = icon
        request.target(llAd)
        imageEngine.enqueue(request.build())

        btnGoRead.setOnClickListener(ListenerPopupDialog(0, this))
        btnQuit.setOnClickListener(ListenerPopupDialog(1, this))
        ivClose.setOnClickListener(ListenerPopupDialog(2, this))

        // Unlike the coupon sheet, the page-show event is reported before show(). Both happen only
        // when the sheet is not already showing.
        if (!dialogHelper.isShowing()) {
            EventTracker.reportPageShow("quitPopShow")
            dialogHelper.show()
        }
    }

    // 嵌套类 ListenerPopupDialog，实现 View.OnClickListener 接口（0：去阅读，1：退出，2：关闭）
    class ListenerPopupDialog(val listenerDialog: Int, val listener: Any) : View.OnClickListener {
        // 定义 onClick 方法，用于处理点击事件
        override fun onClick(p0: View?) {
            // listener is typed Any and cast to QuitDialog in each branch, so any other object
            // throws ClassCastException on click. An unknown flag throws NullPointerException.
            // Branch 2 logs no event.
            when (listenerDialog) {
                0 -> {
                    val json = JSONObject().apply {
                        put("quitPopClick", "goRead")
                    }
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                    AdNavigator.openAd((listener as QuitDialog).ad)
                    // 关闭对话框
                    (listener as QuitDialog).dialogHelper.dismiss()
                }

                // The sheet is dismissed while its activity is still alive. After that,
                // ActivityStack.finishAll() runs, and then the dialog's own activity is finished
                // explicitly.
                1 -> {
                    val json = JSONObject().apply {
                        put("quitPopClick", "quit")
                    }
                    EventParams.appendCommonParams(json)
                    AppLog.onEventV3("pageClick", json)
                    // 关闭对话框
                    (listener as QuitDialog).dialogHelper.dismiss()
                    // 退出所有活动
                    ActivityStack.finishAll()
                    // 结束当前活动
                    (listener as QuitDialog).activity.finish()
                }

                2 -> {
                    (listener as QuitDialog).dialogHelper.dismiss()
                }

                else -> throw NullPointerException()
            }
        }
    }
}

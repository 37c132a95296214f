/*
 * Builds a bottom-anchored, full-width sheet for the joint membership success page. The init block
 * inflates the layout, wires the close and copy buttons, and forwards dismissal to
 * onDismissCallback. show() logs a page view on each call and shows the sheet only if it is not
 * already visible. The copy button uses one shared listener object, which logs a pageClick and
 * opens JointMemberActivity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import com.bytedance.sdk.commonsdk.biz.proguard.ads.EventTracker
import android.app.Activity
import android.view.Gravity
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogJointMemberSuccessBinding
import com.lorvera.comicman.mvvm.view.activity.JointMemberActivity
import org.json.JSONObject

class JointMemberSuccessDialog(private val activity: Activity) {
    private var dialog: BottomSheet? = null
    /**
     * Read at dismissal time, not when the listener is attached, so it can be assigned any time
     * before the sheet closes.
     */
    var onDismissCallback: (() -> Unit)? = null

    lateinit var binding: DialogJointMemberSuccessBinding

    init {
        // dialog's initializer has already run with null, so this branch always executes and
        // binding is always initialized.
        if (dialog == null) {
            binding = DialogJointMemberSuccessBinding.inflate(activity.layoutInflater)
            dialog = BottomSheet(activity, binding.root, Gravity.BOTTOM).apply {
                setCancelable(true, false)
                matchParent = true
                this.dialog.setOnDismissListener {
                    onDismissCallback?.invoke()
                }
                setCancelOnTouchOutside(true)
                create()
            }
        }
        binding.ivClose.setOnClickListener {
            dialog?.dismiss()
        }
        binding.tvCopy.setOnClickListener(JointMemberSuccessClickListener)
    }

    fun show(): JointMemberSuccessDialog {
        dialog?.run {
            // The page view is reported even when the sheet is already showing and show is
            // skipped; returning this allows chaining.
            EventTracker.reportPageShow("vipUnionSuccess")
            if (!isShowing()) show()
        }
        return this
    }

    /**
     * A singleton, so every instance shares one listener; it does not dismiss the sheet before
     * starting the activity.
     */
    object JointMemberSuccessClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            val payloads = MiscUtils.buildPageEventMap(
                "paySuccess",
                "page",
                "vipUnionSuccess",
                "button",
                "paySuccess",
                "paySuccess",
                "vipUnionSuccess",
                "vipUnionSuccess"
            )
            val json = JSONObject(payloads)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("pageClick", json)
            ActivityStack.startActivity(JointMemberActivity::class.java)
        }
    }
}

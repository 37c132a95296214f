package com.bytedance.sdk.commonsdk.biz.proguard.d

import android.app.Activity
import android.view.Gravity
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.lorvera.comicman.databinding.DialogReadCollectBinding
import org.json.JSONObject

/**
 * A centred prompt with a title ([d_3].d), a cancel ([d_3].e) and a confirm ([d_3].f) button; [b]
 * runs on confirm and [c] on cancel, each after the prompt closes.
 */
class e(activity: Activity, title: String) {
    val d_3: DialogReadCollectBinding = DialogReadCollectBinding.inflate(activity.layoutInflater)
    val sheet = BottomSheet(activity, d_3.root, Gravity.CENTER)
    var b: (() -> Unit)? = null
    var c: (() -> Unit)? = null
    private var onDismiss: (() -> Unit)? = null

    init {
        d_3.d.text = title
        sheet.build()
        sheet.dialog.setOnDismissListener { onDismiss?.invoke() }
        d_3.f.setOnClickListener {
            sheet.dismiss()
            b?.invoke()
        }
        d_3.e.setOnClickListener {
            sheet.dismiss()
            c?.invoke()
        }
    }

    /** Runs when the prompt goes away, however it was closed. */
    fun a(action: () -> Unit) {
        onDismiss = action
    }

    /** Shows the prompt and reports it as [page] for the comic [comicId]. */
    fun b(page: String, comicId: String?) {
        sheet.show()
        val data = JSONObject()
        data.put("readPageShow", page)
        data.put("book_id", comicId)
        EventParams.appendCommonParams(data)
        AppLog.onEventV3("PageShow", data)
    }
}

/*
 * Shows a centered popup with a text title and confirm, left and cancel buttons, each forwarding
 * to an optional callback and then closing. The binding and sheet are built at construction, but
 * nothing shows until trackPageShow is called, so callbacks should be assigned before that.
 * DogRubFaceClickHandler, selected by index, reads the dialog's callback fields at click time and
 * dismisses the shared popupController even when the callback is null.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.bytedance.applog.AppLog
import com.bytedance.sdk.commonsdk.biz.proguard.event.EventParams
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.DialogDogRubFaceBinding
import org.json.JSONObject

class DogRubFaceDialog constructor(val activity: Activity, var content: String) {

    private val binding: DialogDogRubFaceBinding = DialogDogRubFaceBinding.inflate(activity.layoutInflater)

    /**
     * Returns the same instance so the call can be chained after the constructor, while the other
     * callbacks are set through their properties.
     */
    fun setLeftClick(onLeftClick: () -> Unit): DogRubFaceDialog {
        return this.apply { this.onLeftClick = onLeftClick }
    }

    var onLeftClick: (() -> Unit)? = null
    var onConfirmClick: (() -> Unit)? = null
    var onCancelClick: (() -> Unit)? = null



    var popupController: BottomSheet =
        BottomSheet(activity, binding.root, Gravity.CENTER).apply {
            configure(true, false)
            build()
        }

    init {
        binding.title.text = content
        binding.tvRight.setOnClickListener(DogRubFaceClickHandler(0, this@DogRubFaceDialog))
        binding.tvLeft.setOnClickListener(DogRubFaceClickHandler(1, this@DogRubFaceDialog))
        binding.btnCancel.setOnClickListener(DogRubFaceClickHandler(2, this@DogRubFaceDialog))
    }
    /**
     * Always shows the sheet, but the PageShow event is sent only when key is non-null, with id
     * passed along to MiscUtils.nullableValueMap.
     */
    fun trackPageShow(key: String?, id: String?) {
        val pb = this.popupController
        pb.show()
        if (key != null) {
            val map = MiscUtils.nullableValueMap(key, "key", key, id)
            val json = JSONObject(map)
            EventParams.appendCommonParams(json)
            AppLog.onEventV3("PageShow", json)
        }
    }
}
// index 0: confirm, index 1: left button, index 2: cancel
private class DogRubFaceClickHandler(private val index: Int, private val owner: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        when (this.index) {
            0 -> {
                val dialog = this.owner as DogRubFaceDialog
                // The callback runs before dismissal, so it executes while the popup is still on
                // screen.
                dialog.onConfirmClick?.invoke()
                dialog.popupController.dismiss()

            }
            1 -> {
                val dialog = this.owner as DogRubFaceDialog
                dialog.onLeftClick?.invoke()
                dialog.popupController.dismiss()
            }
            2 -> {
                val dialog = this.owner as DogRubFaceDialog
                dialog.onCancelClick?.invoke()
                dialog.popupController.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}

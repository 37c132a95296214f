/*
 * Applies a sex choice from a dialog to the activity's userInfo: cases 0 and 1 store 1 or 2, and
 * case 2 only closes. After a store, the right button is shown if the value changed, and the text
 * of the binding's h view is refreshed from getSexText. Every case ends by dismissing the dialog.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.DialogEditSexInit
import com.lorvera.comicman.mvvm.view.activity.SetUpEditActivity
class DialogClickListener(
    private val data: Int,
    private val `this$0`: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (data) {
            0 -> {
                val userInfo = (`this$0` as DialogEditSexInit).activity.userInfo
                // With no userInfo loaded, nothing is stored and the dialog just closes.
                if (userInfo != null) {
                    // Picking the value already stored, such as 1 when sex is already 1, leaves
                    // the right button as it was.
                    if (userInfo.sex != 1) {
                        SetUpEditActivity.showRightButton(`this$0`.activity)
                    }
                    userInfo.sex = 1
                    SetUpEditActivity.getBinding(`this$0`.activity)
                            .h.setText(SetUpEditActivity.getSexText(`this$0`.activity, userInfo.sex))
                }
                (`this$0` as DialogEditSexInit).dialog.dismiss()
            }
            1 -> {
                val userInfo2 = (`this$0` as DialogEditSexInit).activity.userInfo
                if (userInfo2 != null) {
                    if (userInfo2.sex != 2) {
                        SetUpEditActivity.showRightButton(`this$0`.activity)
                    }
                    userInfo2.sex = 2
                    SetUpEditActivity.getBinding(`this$0`.activity)
                            .h.setText(SetUpEditActivity.getSexText(`this$0`.activity, userInfo2.sex))
                }
                (`this$0` as DialogEditSexInit).dialog.dismiss()
            }
            2 -> {
                (`this$0` as DialogEditSexInit).dialog.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}

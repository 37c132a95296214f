/*
 * Handles the two buttons of a dialog bound through NewUserDialogBinder, chosen by `$callId`. Each
 * path changes state on the binder's activity and then dismisses the binder's fragment.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.NewUserDialogBinder

class ClickHandler(
    private val `$callId`: Int,
    private val `this$0`: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (`$callId`) {
            0 -> {
                val activity = (`this$0` as NewUserDialogBinder).activity
                // The read state is updated only while firstOpen is set; the dialog is dismissed
                // in either case.
                if (activity.firstOpen) {
                    activity.updateReadState(2, false)
                }
                (`this$0` as NewUserDialogBinder).fragment.dismiss()
            }
            1 -> {
                val activity = (`this$0` as NewUserDialogBinder).activity
                // Clearing firstOpen makes the check in case 0 false for any later click against
                // the same activity.
                activity.firstOpen = false
                activity.bookmarked = false
                activity.finishTaskViewModel.finishTask("22")
                // A null resource string gives an empty toast text instead of being passed to
                // decodeWithSalt.
                ToastHelper.showIconToast(
                    (`this$0` as NewUserDialogBinder).fragment.getActivity(),
                    2131493200,
                    (`this$0` as NewUserDialogBinder).fragment
                        .getString(2131689965)
                        .let { if (it != null) StringCodec.decodeWithSalt(it, "lf") else "" }
                )
                (`this$0` as NewUserDialogBinder).fragment.dismiss()
            }
            else -> throw NullPointerException()
        }
    }
}

/*
 * When invoked with the binding, configures the FastDialogFragment: bottom gravity, a window
 * animation, and no cancel by back press or outside touch. Dismissal is routed to onDismiss
 * through DismissCallback, and the icons and title are chosen by pageType.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.Gravity
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.lorvera.comicman.databinding.DialogVipSuccessBinding
import com.melvitix.tools.base.FastDialogFragment

class VipSuccessConfigurer(val sheet: FastDialogFragment<*>, val onDismiss: (() -> Unit)?, val pageType: Int?) : (DialogVipSuccessBinding) -> Unit {
    override fun invoke(binding: DialogVipSuccessBinding) {
        sheet.gravity = Gravity.BOTTOM
        sheet.windowAnimations = 2131755761
        sheet.dialogCancelable = false
        sheet.cancelableOnTouchOutside = false
        sheet.onDismissCallback = DismissCallback(this)
        binding.let {
            // pageType 0 selects the first resource of each pair, and null or any other value
            // selects the second. The title string goes through StringCodec.decodeWithSalt, and a
            // null getString result gives an empty title.
            it.ivIcon.setImageResource(if (this.pageType != null && this.pageType == 0) 2131493128 else 2131493254)
            it.ivStatus.setImageResource(if (this.pageType != null && this.pageType == 0) 2131493239 else 2131493255)
            it.tvTitle.text = if (this.pageType != null && this.pageType == 0) sheet.getString(2131689519)?.let { s -> StringCodec.decodeWithSalt(s, "lf") } ?: "" else sheet.getString(2131689908)?.let { s -> StringCodec.decodeWithSalt(s, "lf") } ?: ""
            it.tvOk.setOnClickListener{
                sheet.dismissAllowingStateLoss()
            }
        }
    }
}

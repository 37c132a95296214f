/*
 * Forwards a dialog dismissal to the configurer's optional onDismiss hook and ignores the dialog
 * argument.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.content.DialogInterface

class DismissCallback(val vipBinder: VipSuccessConfigurer) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        vipBinder.onDismiss?.invoke()
    }
}

/*
 * Clickable text on the password login screen: a click opens the forgotten-password screen when
 * the activity reports a valid mobile number, and otherwise shows a toast with a decoded string
 * resource.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ToastHelper
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.view.activity.LoginForgetPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.LoginPasswordActivity

class ForgetPasswordSpan(private val activity: LoginPasswordActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        if (activity.mobileValid) {
            ActivityStack.startActivity(
                LoginForgetPasswordActivity::class.java,
                Bundle().apply {
                    // Sends the mobile field's text as typed, under the key "mobile".
                    putString("mobile", activity.binding.etMobile.text.toString())
                }
            )
        } else {
            ToastHelper.showGlobalSuccessToast(
                activity.getString(2131689901)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: ""
            )
        }
    }

    /**
     * Left empty, so the default link colour and underline are not applied.
     */
    override fun updateDrawState(ds: TextPaint) {}
}

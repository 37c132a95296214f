/*
 * Clickable text on the password login screen that opens the web view activity with the privacy
 * agreement URL from AppStore and a title decoded from a string resource.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.view.activity.LoginPasswordActivity
import com.lorvera.comicman.mvvm.view.activity.WebViewActivity

class WebLinkSpan(private val activity: LoginPasswordActivity) : ClickableSpan() {


    override fun onClick(widget: View) {
        ActivityStack.startActivity(
            WebViewActivity::class.java,
            Bundle().apply {
                // An empty title is used if the lookup or the decode yields null.
                putString("title", activity.getString(2131690425)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
                putString("url", AppStore.privacyAgreementUrl)
            }
        )
    }

    /**
     * Empty, so the span keeps the surrounding text style instead of link styling.
     */
    override fun updateDrawState(ds: TextPaint) {}
}

/*
 * Makes the privacy link in the SMS login text open WebViewActivity, passing a title decoded from
 * the privacy_agreement string and the privacy URL held in AppStore.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.bytedance.sdk.commonsdk.biz.proguard.ads.StringCodec
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.R
import com.lorvera.comicman.mvvm.view.activity.LoginSmsActivity
import com.lorvera.comicman.mvvm.view.activity.WebViewActivity

/**
 * 验证码登录协议
 */
class SmsLoginPrivacySpan(private val activity: LoginSmsActivity) : ClickableSpan() {

    override fun onClick(widget: View) {
        ActivityStack.startActivity(WebViewActivity::class.java, Bundle().apply {
            // The title is empty if decoding yields null.
            putString("title", activity.getString(R.string.privacy_agreement)?.let { StringCodec.decodeWithSalt(it, "lf") } ?: "")
            putString("url", AppStore.privacyAgreementUrl)
        })
    }

    /**
     * Overriding without calling super keeps ClickableSpan's default underline and link color off
     * this span.
     */
    override fun updateDrawState(ds: TextPaint) {
        // Leaves the text unstyled
    }
}

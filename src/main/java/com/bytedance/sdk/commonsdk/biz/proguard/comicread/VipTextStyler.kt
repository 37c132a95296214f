/*
 * Colours the text 尊贵的vip within the given spannable string, using a colour resource resolved from
 * the app context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils

class VipTextStyler(s: String) : (SpannableString) -> Unit {
    override fun invoke(spannableString: SpannableString) {
        with(SpanUtils) {
            // If the app context is no longer available, the colour falls back to 0.
            spannableString.applySpan(
                "尊贵的vip",
                color = ContextHolder.appContext.get()?.let { ContextCompat.getColor(it, 2131034164) } ?: 0
            )
        }
    }
}

/*
 * Single-argument actions that strike through text in a SpannableString by way of
 * SpanUtils.applySpan. Mode 0 targets the string form of a PayItem.storyExt old_price, and mode 1
 * targets a String passed as is. Other modes throw, and a target of the wrong type fails its cast.
 */
package com.bytedance.sdk.commonsdk.biz.proguard

import android.text.SpannableString
import android.text.style.StrikethroughSpan
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.lorvera.comicman.mvvm.model.bean.PayItem
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Lambda

class StrikethroughSpanFunction(
    val mode: Int,
    val target: Any
) : Lambda<Unit>(1), Function1<SpannableString, Unit> {

    override fun invoke(spannable: SpannableString) {
        when (mode) {
            0 -> {
                target as PayItem.storyExt
                SpanUtils.instance.applySpan(
                    spannable,
                    target.old_price.toString(),
                    span = StrikethroughSpan()
                )
            }

            1 -> {
                target as String
                SpanUtils.instance.applySpan(
                    spannable,
                    target,
                    span = StrikethroughSpan()
                )
            }

            else -> throw NullPointerException()
        }
    }
}

/*
 * A function object that colours the stored text inside a given SpannableString with the app's red
 * colour through SpanUtils, without bold or italics.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.lorvera.comicman.R
import com.lorvera.comicman.mvvm.view.adapter.UpdateBookViewAdapter

/**
 * 给文本中的指定内容设置颜色
 */
class SpanColorFormatter(val adapter: UpdateBookViewAdapter, val text: String) : ((SpannableString) -> Unit) {
    /**
     * The colour is resolved from the adapter's context on each call, and the passed string is
     * changed in place.
     */
    override operator fun invoke(string: SpannableString) {
        SpanUtils.applySpan(
            string,
            text,
            0,
            isBold = false,
            isItalics = false,
            ContextCompat.getColor(adapter.context, R.color.red),
        )
    }
}

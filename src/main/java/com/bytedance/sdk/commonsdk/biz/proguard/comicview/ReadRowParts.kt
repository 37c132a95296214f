package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.text.SpannableString
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.melvitix.tools.base.BaseRecyclerViewAdapter

/** ComicDetailsCatalogViewAdapter: a chapter of the details page's catalog. */
class d<B, T>(adapter: BaseRecyclerViewAdapter<*, *>, binding: B, item: T, position: Int) :
    RowClickListener<B, T>(adapter, binding, item, position)

/** Colours [text] inside the task's description. */
fun SpanUtils.applyStyle(spannable: SpannableString, text: String, color: Int = 0): SpannableString =
    applySpan(spannable, text, color = color)

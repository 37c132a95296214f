/*
 * Styles a SpannableString with an item's description: invoking the lambda passes the string to
 * SpanUtils.applyStyle with item.desc and a color resolved from the app context.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.text.SpannableString
import androidx.core.content.ContextCompat
import com.bytedance.sdk.commonsdk.biz.proguard.span.SpanUtils
import com.bytedance.sdk.commonsdk.biz.proguard.ads.ContextHolder
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.ItemTaskBinding
import com.lorvera.comicman.mvvm.model.bean.Task
import com.lorvera.comicman.mvvm.view.adapter.TaskViewAdapter
//DescriptionSpanLambda.kt
class DescriptionSpanLambda (text:String,adapter:TaskViewAdapter,val item:Task.Item,binding:ItemTaskBinding): (android.text.SpannableString) -> Unit {
    override fun invoke(it: SpannableString) {

        // If ContextHolder.appContext yields no context, the color falls back to 0, and a null
        // desc is turned into the text "null" by the string template.
        SpanUtils.applyStyle(it,"${item.desc}",color = ContextHolder.appContext.get()?.let { context ->  ContextCompat.getColor(context,R.color.color_frame) } ?: 0)


    }

}

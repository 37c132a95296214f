/*
 * Inflates the reimburse-VIP dialog layout and finds its button, title, content text and bottom
 * view, checking each id in turn. The id variable tracks the view being sought, so a missing view
 * ends in an exception naming it. When all four exist, the root is cast to FrameLayout and the
 * binding is returned.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogReimburseVipBinding

object ReimburseVipBindingInflater : Function1<LayoutInflater, DialogReimburseVipBinding> {
    override fun invoke(inflater: LayoutInflater): DialogReimburseVipBinding {
        val view = inflater.inflate(2131427457, null, false)
        // Id of the view currently looked up, reported if it is missing
        var id = 2131230807
        val btnConfirm = view.findViewById<View>(2131230807)
        if (btnConfirm != null) {
            id = 2131230852
            val textTitle = view.findViewById<TextView>(2131230852)
            if (textTitle != null) {
                // This id comes from the library's generated R class rather than a literal, so
                // that library must define the view under the same name.
                id = com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content
                val tvContent = view.findViewById<TextView>(com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content)
                if (tvContent != null) {
                    id = 2131232589
                    val viewBottom = view.findViewById<View>(2131232589)
                    if (viewBottom != null) {
                        return DialogReimburseVipBinding(view as FrameLayout, btnConfirm, textTitle, tvContent, viewBottom)
                    }
                }
            }
        }
        // getResourceName turns the recorded id into a readable name for the error message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

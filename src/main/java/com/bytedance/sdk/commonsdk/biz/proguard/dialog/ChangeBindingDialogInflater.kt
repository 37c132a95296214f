/*
 * Inflates a dialog layout with no parent and collects its root plus seven required child views
 * into a DialogChangeBindingBinding. Each lookup runs only when the previous one found its view.
 * missingId is set before each lookup, so when the chain breaks it holds the id of the first view
 * that was absent. That id is resolved to its resource name for the NullPointerException message.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogChangeBindingBinding

object ChangeBindingDialogInflater : (LayoutInflater) -> DialogChangeBindingBinding {

    override fun invoke(p1: LayoutInflater): DialogChangeBindingBinding {
        val view = p1.inflate(2131427432, null, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131230807
        val headerText = view.findViewById<TextView>(2131230807)
        if (headerText != null) {
            missingId = com.kwad.sdk.R.id.content
            val content = view.findViewById<TextView>(com.kwad.sdk.R.id.content)
            if (content != null) {
                missingId = 2131231193
                val image = view.findViewById<ImageView>(2131231193)
                if (image != null) {
                    missingId = 2131232476
                    val cancelText = view.findViewById<TextView>(2131232476)
                    if (cancelText != null) {
                        missingId = 2131232478
                        val confirmText = view.findViewById<TextView>(2131232478)
                        if (confirmText != null) {
                            // This id comes from the djxsdk_core R class rather than from the
                            // numeric ids used elsewhere here, and the layout must carry that same
                            // id or the chain stops at this lookup.
                            missingId = com.bytedance.sdk.djx.djxsdk_core.R.id.tv_title
                            val title = view.findViewById<TextView>(com.bytedance.sdk.djx.djxsdk_core.R.id.tv_title)
                            if (title != null) {
                                missingId = 2131232589
                                val divider = view.findViewById<View>(2131232589)
                                if (divider != null) {
                                    return DialogChangeBindingBinding(view as FrameLayout, headerText, content, image,
                                        cancelText, confirmText, title, divider)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only on a failed lookup. For example, if the image is absent, missingId
        // still holds the image id set just before that lookup.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}

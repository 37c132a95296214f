/*
 * Builds a DialogClearSearchBinding by inflating its layout without a parent and finding six
 * required child views by id, in the same order and with the same ids as the clear-cache inflater.
 * Each lookup is guarded by the previous one succeeding. missingId always holds the id currently
 * being looked up, so the exception names the first view not found.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogClearSearchBinding

object ClearSearchDialogInflater : (LayoutInflater) -> DialogClearSearchBinding {

    override fun invoke(p1: LayoutInflater): DialogClearSearchBinding {
        // The layout is inflated unattached, so the returned view is the layout root; it must be a
        // FrameLayout or the binding cast throws ClassCastException.
        val view = p1.inflate(2131427434, null, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131230807
        val headerText = view.findViewById<TextView>(2131230807)
        if (headerText != null) {
            missingId = 2131231193
            val image = view.findViewById<ImageView>(2131231193)
            if (image != null) {
                missingId = com.kwad.sdk.R.id.title
                val title = view.findViewById<TextView>(com.kwad.sdk.R.id.title)
                if (title != null) {
                    missingId = 2131232476
                    val cancelText = view.findViewById<TextView>(2131232476)
                    if (cancelText != null) {
                        missingId = 2131232478
                        val confirmText = view.findViewById<TextView>(2131232478)
                        if (confirmText != null) {
                            missingId = 2131232589
                            val divider = view.findViewById<View>(2131232589)
                            if (divider != null) {
                                return DialogClearSearchBinding(view as FrameLayout, headerText, image, title, cancelText,
                                    confirmText, divider)
                            }
                        }
                    }
                }
            }
        }
        // For example, if every view but the divider is found, missingId is still the divider id
        // when this line runs.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}

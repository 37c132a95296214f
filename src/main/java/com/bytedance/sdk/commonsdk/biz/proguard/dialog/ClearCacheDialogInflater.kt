/*
 * Inflates the clear-cache dialog layout with no parent and binds its root and six required child
 * views into a DialogClearCacheBinding. The lookups are nested so each runs only after the
 * previous view was found. missingId is updated before each one, so a failure reports the first
 * absent view. On failure no binding is returned and the call throws instead.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogClearCacheBinding

object ClearCacheDialogInflater : (LayoutInflater) -> DialogClearCacheBinding {

    override fun invoke(p1: LayoutInflater): DialogClearCacheBinding {
        // A null parent with attachToRoot false makes inflate return the unattached layout root,
        // which is cast to FrameLayout for the binding.
        val view = p1.inflate(2131427433, null, false)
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
                                return DialogClearCacheBinding(view as FrameLayout, headerText, image, title, cancelText,
                                    confirmText, divider)
                            }
                        }
                    }
                }
            }
        }
        // For example, if the title lookup returns null, missingId holds the kwad title id, and
        // its resource name appears in the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}

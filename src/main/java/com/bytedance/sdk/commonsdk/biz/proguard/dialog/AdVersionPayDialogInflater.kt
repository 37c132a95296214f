/*
 * Inflates a dialog layout with no parent and wraps its root and five required child views in a
 * DialogAdVersionPayBinding. The object is itself a function from LayoutInflater to binding, so it
 * can be passed wherever such a factory is expected. Lookups run in a fixed nested order and stop
 * at the first null, and that view's id then names it in the thrown exception.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogAdVersionPayBinding

object AdVersionPayDialogInflater : (LayoutInflater) -> DialogAdVersionPayBinding {

    override fun invoke(p1: LayoutInflater): DialogAdVersionPayBinding {
        // With a null parent and attachToRoot false, inflate returns the layout's own root, which
        // the binding constructor receives cast to FrameLayout.
        val view = p1.inflate(2131427430, null, false)
        // Tracks the id of the view being looked up, for the error message
        var missingId = 2131230807
        val header = view.findViewById<View>(2131230807)
        if (header != null) {
            missingId = com.kwad.sdk.R.id.content
            val content = view.findViewById<TextView>(com.kwad.sdk.R.id.content)
            if (content != null) {
                missingId = com.kwad.sdk.R.id.icon
                val icon = view.findViewById<ImageView>(com.kwad.sdk.R.id.icon)
                if (icon != null) {
                    missingId = 2131232485
                    val actionText = view.findViewById<TextView>(2131232485)
                    if (actionText != null) {
                        missingId = 2131232589
                        val divider = view.findViewById<View>(2131232589)
                        if (divider != null) {
                            return DialogAdVersionPayBinding(view as FrameLayout, header, content, icon, actionText, divider)
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

}

/*
 * Inflates the reimburse-history dialog layout and looks up its five child views one at a time.
 * When all five are found, it wraps them with the root in a binding. When any lookup fails, it
 * throws a NullPointerException naming the first missing view.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogReimburseHistoryBinding
import com.kwad.sdk.R

object ReimburseHistoryBindingInflater : (LayoutInflater) -> DialogReimburseHistoryBinding {
    override fun invoke(inflater: LayoutInflater): DialogReimburseHistoryBinding {
        // There is no parent and attachToRoot is false, so the root is returned detached and ready
        // for a dialog to host.
        val view = inflater.inflate(2131427456, null, false)
        // Id of the view being looked up, reported when it is missing
        var missingId = 2131230807
        // The nesting means each lookup runs only after the previous one succeeded. Because
        // missingId is reassigned before each lookup, it always holds the id that failed.
        val backgroundView = view.findViewById<View>(2131230807)
        if (backgroundView != null) {
            missingId = 2131230906
            val imageView = view.findViewById<ImageView>(2131230906)
            if (imageView != null) {
                missingId = 2131232223
                val scrollView = view.findViewById<ScrollView>(2131232223)
                if (scrollView != null) {
                    missingId = R.id.title
                    val titleView = view.findViewById<TextView>(R.id.title)
                    if (titleView != null) {
                        missingId = 2131232479
                        val historyView = view.findViewById<TextView>(2131232479)
                        if (historyView != null) {
                            // The root must be a FrameLayout. Any other root type throws
                            // ClassCastException here.
                            return DialogReimburseHistoryBinding(
                                view as FrameLayout,
                                backgroundView,
                                imageView,
                                scrollView,
                                titleView,
                                historyView
                            )
                        }
                    }
                }
            }
        }
        // getResourceName returns the "package:type/entry" form, so the message names the view by
        // its resource entry rather than its number.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

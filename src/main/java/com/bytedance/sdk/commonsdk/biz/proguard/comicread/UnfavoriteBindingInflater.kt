/*
 * Inflates the unfavourite dialog layout and builds its binding by looking up six child views in
 * turn, throwing with the resource name of the first one not found. It extends
 * FunctionReferenceBase with the static inflate signature of DialogUnfavoriteBinding and is also a
 * function from LayoutInflater to the binding. Because of this, the one shared INSTANCE can be
 * passed wherever such an inflate function is expected.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.sdk.commonsdk.biz.proguard.function.FunctionReferenceBase
import com.lorvera.comicman.databinding.DialogUnfavoriteBinding

class UnfavoriteBindingInflater : FunctionReferenceBase(
    1,
    DialogUnfavoriteBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/DialogUnfavoriteBinding;",
    0
), (LayoutInflater) -> DialogUnfavoriteBinding {
    override fun invoke(p1: LayoutInflater): DialogUnfavoriteBinding {
        // Inflated with no parent and not attached, so the root is the dialog's own view, and it
        // must be a FrameLayout for the cast below.
        val view = p1.inflate(2131427463, null, false)
        // Tracks the id being looked up so a missing view can be reported by name
        var missingId = 2131230807
        val btnConfirm = view.findViewById<TextView>(2131230807)
        if (btnConfirm != null) {
            missingId = 2131231193
            val ivClose = view.findViewById<ImageView>(2131231193)
            if (ivClose != null) {
                missingId = com.kwad.sdk.R.id.title
                val title = view.findViewById<TextView>(com.kwad.sdk.R.id.title)
                if (title != null) {
                    missingId = 2131232476
                    val tvCancel = view.findViewById<TextView>(2131232476)
                    if (tvCancel != null) {
                        missingId = 2131232478
                        val tvContent = view.findViewById<TextView>(2131232478)
                        if (tvContent != null) {
                            missingId = 2131232589
                            val viewLine = view.findViewById<View>(2131232589)
                            if (viewLine != null) {
                                return DialogUnfavoriteBinding(
                                    view as FrameLayout, btnConfirm, ivClose, title, tvCancel,
                                    tvContent, viewLine
                                )
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then holds that view's id. For
        // example, if btnConfirm was found but ivClose was not, the message names the close icon's
        // id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    companion object {
        @JvmField
        val INSTANCE = UnfavoriteBindingInflater()
    }
}

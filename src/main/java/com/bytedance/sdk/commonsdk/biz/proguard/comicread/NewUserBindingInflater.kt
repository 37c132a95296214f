/*
 * Builds the new-user dialog's binding by hand. It inflates the layout without a parent, then
 * looks up the four text views one after another. Before each lookup it records that view's id, so
 * if a view is missing, the thrown exception names the first absent one by resource name. The
 * binding is built around the root, cast to FrameLayout, only when all four are found.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.lorvera.comicman.databinding.DialogNewUserBinding

object NewUserBindingInflater : Function1<LayoutInflater, DialogNewUserBinding> {

    override fun invoke(inflater: LayoutInflater): DialogNewUserBinding {
        // A null parent with attach set to false returns the inflated root itself, unattached,
        // which the FrameLayout cast below relies on.
        val view = inflater.inflate(2131427450, null, false)
        // Id of the view currently looked up, reported if it is missing
        var id = 2131232185
        val tvClose = view.findViewById<TextView>(2131232185)
        if (tvClose != null) {
            id = 2131232368
            val tvDouble = view.findViewById<TextView>(2131232368)
            if (tvDouble != null) {
                id = 2131232372
                val tvHint = view.findViewById<TextView>(2131232372)
                if (tvHint != null) {
                    id = 2131232455
                    val tvTitle = view.findViewById<TextView>(2131232455)
                    if (tvTitle != null) {
                        return DialogNewUserBinding(view as FrameLayout, tvClose, tvDouble, tvHint, tvTitle)
                    }
                }
            }
        }
        // Reached only when a lookup failed, at which point id still holds the view that was not
        // found.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}

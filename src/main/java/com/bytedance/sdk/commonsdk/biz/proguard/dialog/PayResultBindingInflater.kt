/*
 * Inflates a layout into a DialogPayResultBinding and requires each of nine child views to exist.
 * The object is both a one-argument function from LayoutInflater and a FunctionReferenceBase that
 * describes DialogPayResultBinding.inflate, so it can be passed wherever such an inflate reference
 * is taken. instance returns the same singleton.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase
import com.lorvera.comicman.databinding.DialogPayResultBinding

object PayResultBindingInflater : FunctionReferenceBase(1, DialogPayResultBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/DialogPayResultBinding;", 0), (LayoutInflater) -> DialogPayResultBinding {
    override fun invoke(inflater: LayoutInflater): DialogPayResultBinding {
        // With a null parent and attachToRoot false, the view is returned detached, so the caller
        // decides where it is added.
        val view = inflater.inflate(2131427452, null, false)
        // Looks up a required child view; throws with the resource name if it is missing
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Arguments are positional. A root that is not a FrameLayout fails the cast.
        return DialogPayResultBinding(
            view as FrameLayout,
            requireView(2131230807),
            requireView(2131231193),
            requireView(2131232157),
            requireView(2131232158),
            requireView(2131232307),
            requireView(com.kwad.sdk.R.id.title),
            requireView(2131232515),
            requireView(2131232518),
            requireView(2131232589)
        )
    }

    /** This inflater, as the VIP page names it. */
    val instance: PayResultBindingInflater
        get() = this
}

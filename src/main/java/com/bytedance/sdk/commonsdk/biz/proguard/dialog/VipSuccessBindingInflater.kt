/*
 * Inflates a layout into a DialogVipSuccessBinding whose root must be a ConstraintLayout, and
 * requires each of five child views to exist. Like PayResultBindingInflater, it is a one-argument
 * function from LayoutInflater and also a FunctionReferenceBase that describes
 * DialogVipSuccessBinding.inflate. instance returns the same singleton.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase
import com.bytedance.sdk.djx.djxsdk_core.R
import com.lorvera.comicman.databinding.DialogVipSuccessBinding

object VipSuccessBindingInflater : FunctionReferenceBase(1, DialogVipSuccessBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/DialogVipSuccessBinding;", 0), (LayoutInflater) -> DialogVipSuccessBinding {
    override fun invoke(inflater: LayoutInflater): DialogVipSuccessBinding {
        val view = inflater.inflate(2131427469, null, false)
        // Looks up a required child view; throws with the resource name if it is missing
        fun <T : View> requireView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        // Arguments are positional. Any missing id throws NullPointerException naming the resource
        // before the binding is built.
        return DialogVipSuccessBinding(
            view as ConstraintLayout,
            requireView(R.id.iv_icon),
            requireView(2131231407),
            requireView(2131232513),
            requireView(R.id.tv_title),
            requireView(2131232589)
        )
    }

    /** This inflater, as the VIP page names it. */
    val instance: VipSuccessBindingInflater
        get() = this
}

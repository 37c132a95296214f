/*
 * Inflates dialog_unlock_chapter2 and wraps it in a DialogUnlockChapter2Binding after checking
 * that eight child views are present. As in DialogUnlockChapterInflater, each lookup first stores
 * its id in id. The first missing view stops the chain and is reported by resource name in a
 * NullPointerException. Only the full set of views, plus the root cast to ConstraintLayout,
 * produces a binding.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase as f
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogUnlockChapter2Binding

/**
 * The superclass arguments point at DialogUnlockChapter2Binding's inflate(LayoutInflater) method
 * by name and descriptor, with arity 1 for invoke's one parameter.
 */
class UnlockChapter2Inflater : f(
    1,
    DialogUnlockChapter2Binding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/DialogUnlockChapter2Binding;",
    0,
), Function1<LayoutInflater, DialogUnlockChapter2Binding> {
    override fun invoke(inflater: LayoutInflater): DialogUnlockChapter2Binding {
        // Inflating with no parent and attachToRoot false yields the unattached top view, whose
        // class the final ConstraintLayout cast depends on.
        val root = inflater.inflate(R.layout.dialog_unlock_chapter2, null, false)
        val container = root
        // id of the view being looked up, reported when it is missing
        var id = 2131230807
        val activity = root.findViewById<View>(2131230807)
        if (activity != null) {
            id = 2131230906
            val img = root.findViewById<ImageView>(2131230906)
            if (img != null) {
                id = 2131231275
                val imgComicGuide = root.findViewById<Guideline>(2131231275)
                if (imgComicGuide != null) {
                    id = 2131231380
                    val launch = root.findViewById<ImageView>(2131231380)
                    if (launch != null) {
                        id = 2131232142
                        // This layout's moneyPrice is looked up under 2131232142, not the
                        // 2131232137 used in DialogUnlockChapterInflater, so the two bindings'
                        // fields of that name refer to different ids.
                        val moneyPrice = root.findViewById<TextView>(2131232142)
                        if (moneyPrice != null) {
                            // tv_content and view are taken from the SDK's R class, so the layout
                            // must use those ids.
                            id = com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content
                            val tvContent = root.findViewById<TextView>(com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content)
                            if (tvContent != null) {
                                id = 2131232566
                                val unlock = root.findViewById<TextView>(2131232566)
                                if (unlock != null) {
                                    id = com.bytedance.sdk.djx.djxsdk_core.R.id.view
                                    val viewId = root.findViewById<View>(com.bytedance.sdk.djx.djxsdk_core.R.id.view)
                                    if (viewId != null) {
                                        return DialogUnlockChapter2Binding(
                                            container as ConstraintLayout,
                                            activity,
                                            img,
                                            imgComicGuide,
                                            launch,
                                            moneyPrice,
                                            tvContent,
                                            unlock,
                                            viewId,
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if launch is missing, id is still 2131231380 here and its resource name
        // ends the message; the resource lookup itself throws if id cannot be resolved.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The companion, which delegates invoke to its own instance, and INFLATER are both stateless,
     * so either can serve as the inflate function.
     */
    companion object : Function1<LayoutInflater, DialogUnlockChapter2Binding> by UnlockChapter2Inflater() {
        val INFLATER = UnlockChapter2Inflater()
    }
}

/*
 * Inflates the dialog_unlock_chapter layout and turns it into a DialogUnlockChapterBinding,
 * failing fast if any required child view is absent. invoke looks up thirteen views in a fixed
 * order and writes each view's id into id just before its lookup. The first null result therefore
 * leaves that id in place and skips the remaining lookups. Only when every lookup succeeds is the
 * binding built, with the root cast to ConstraintLayout; otherwise the resource name of the
 * missing id goes into a NullPointerException. Because the class implements Function1, an instance
 * or the companion object can be passed wherever a LayoutInflater-to-binding function is expected.
 */
package com.lorvera.comicman.mvvm.view.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.bytedance.sdk.commonsdk.biz.proguard.reflect.FunctionReferenceBase as f
import com.lorvera.comicman.R
import com.lorvera.comicman.databinding.DialogUnlockChapterBinding

/**
 * The superclass arguments name DialogUnlockChapterBinding's inflate(LayoutInflater) method and
 * its JVM descriptor; the leading 1 matches the single LayoutInflater parameter that invoke takes.
 */
class DialogUnlockChapterInflater : f(
    1,
    DialogUnlockChapterBinding::class.java,
    "inflate",
    "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/DialogUnlockChapterBinding;",
    0,
), Function1<LayoutInflater, DialogUnlockChapterBinding> {
    override fun invoke(inflater: LayoutInflater): DialogUnlockChapterBinding {
        // Passing a null parent with attachToRoot false returns the layout's own top view
        // unattached, so the caller decides where the dialog content is placed.
        val root = inflater.inflate(R.layout.dialog_unlock_chapter, null, false)
        val container = root
        // id of the view being looked up, reported when it is missing
        var id = 2131230807
        // Lookups run in the same order as the binding's constructor arguments. For example, if
        // this view exists but the ImageView below does not, id ends as 2131230906 and that is the
        // name reported.
        val activity = root.findViewById<View>(2131230807)
        if (activity != null) {
            id = 2131230906
            val img = root.findViewById<ImageView>(2131230906)
            if (img != null) {
                id = 2131231266
                val imgComic = root.findViewById<TextView>(2131231266)
                if (imgComic != null) {
                    id = 2131231267
                    val imgComicGroup = root.findViewById<Group>(2131231267)
                    if (imgComicGroup != null) {
                        id = 2131231275
                        val imgComicGuide = root.findViewById<Guideline>(2131231275)
                        if (imgComicGuide != null) {
                            id = 2131231380
                            val launch = root.findViewById<ImageView>(2131231380)
                            if (launch != null) {
                                id = 2131232074
                                val line = root.findViewById<LinearLayout>(2131232074)
                                if (line != null) {
                                    id = 2131232137
                                    val moneyPrice = root.findViewById<TextView>(2131232137)
                                    if (moneyPrice != null) {
                                        id = 2131232143
                                        val num = root.findViewById<TextView>(2131232143)
                                        if (num != null) {
                                            // This id and the view id further down come from the
                                            // SDK's R class rather than the app's, so the layout
                                            // must declare views with those same ids for the
                                            // lookups to succeed.
                                            id = com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content
                                            val tvContent = root.findViewById<TextView>(com.bytedance.sdk.djx.djxsdk_core.R.id.tv_content)
                                            if (tvContent != null) {
                                                id = 2131232566
                                                val unlock = root.findViewById<TextView>(2131232566)
                                                if (unlock != null) {
                                                    id = com.bytedance.sdk.djx.djxsdk_core.R.id.view
                                                    val viewId = root.findViewById<View>(com.bytedance.sdk.djx.djxsdk_core.R.id.view)
                                                    if (viewId != null) {
                                                        id = 2131232616
                                                        val vipPrice = root.findViewById<TextView>(2131232616)
                                                        if (vipPrice != null) {
                                                            // The root is cast, not looked up, so a layout whose
                                                            // top element is not a ConstraintLayout fails here
                                                            // with a ClassCastException rather than the
                                                            // missing-view message.
                                                            return DialogUnlockChapterBinding(
                                                                container as ConstraintLayout,
                                                                activity,
                                                                img,
                                                                imgComic,
                                                                imgComicGroup,
                                                                imgComicGuide,
                                                                launch,
                                                                line,
                                                                moneyPrice,
                                                                num,
                                                                tvContent,
                                                                unlock,
                                                                viewId,
                                                                vipPrice,
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Resolves id to a full package:type/entry name for the message; an id that the resources
        // cannot resolve makes this call throw before the NullPointerException is reached.
        val resourceName = root.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * The companion forwards invoke to its own instance, and INFLATER is another instance; since
     * invoke keeps no state between calls, all of them inflate the same way.
     */
    companion object : Function1<LayoutInflater, DialogUnlockChapterBinding> by DialogUnlockChapterInflater() {
        val INFLATER = DialogUnlockChapterInflater()
    }
}

/*
 * Inflates one layout with no parent and looks up its child views in a fixed order, handing them
 * all to the JointMemberFragmentBinding constructor. A shared var id holds the id of the view
 * being looked up. The first failed lookup leaves the labeled run block early, and the code after
 * the block turns that id into a resource name for the exception message. The object is also a
 * function from LayoutInflater to the binding, so it can be passed wherever such a factory is
 * expected.
 */
package com.lorvera.comicman.mvvm.view.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.constraintlayout.widget.Guideline
import com.bytedance.sdk.commonsdk.biz.proguard.a8.f
import com.lorvera.comicman.databinding.JointMemberFragmentBinding
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView

/**
 * Inflates the joint member layout and binds its views; a missing required view ends in an exception naming its id.
 */
object JointMemberBindingInflater : f(1, JointMemberFragmentBinding::class.java, "inflate", "inflate(Landroid/view/LayoutInflater;)Lcom/lorvera/comicman/databinding/JointMemberFragmentBinding;", 0),
    (LayoutInflater) -> JointMemberFragmentBinding {
    /**
     * Returns a binding only when every lookup succeeds; otherwise it throws, so callers get
     * either a complete binding or an exception.
     */
    override fun invoke(p1: LayoutInflater): JointMemberFragmentBinding {
        // With a null parent and attachToRoot false, the returned root is not attached to any
        // parent.
        val root = p1.inflate(2131427616, null, false)
        // Declared outside the block so that its last value is still there after the early exit;
        // the first assignment inside the block repeats this value.
        var id = 2131230807
        // Each return@missing jumps to the first line after this block with id still set to the
        // view that was not found; for example, if the fourth lookup fails, id holds the value
        // assigned just before it.
        run missing@{
            id = 2131230807
            // The order of the lookups decides which id is reported: only the first missing view
            // is named, and the lookups after it are never run.
            val firstView = root.findViewById<View>(id) ?: return@missing
            id = 2131230832
            val secondView = root.findViewById<View>(id) ?: return@missing
            id = 2131230838
            val firstImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131230841
            val secondImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131230896
            val firstConstraint = root.findViewById<ConstraintLayout>(id) ?: return@missing
            id = 2131230900
            val secondConstraint = root.findViewById<ConstraintLayout>(id) ?: return@missing
            id = 2131230925
            val group = root.findViewById<Group>(id) ?: return@missing
            id = 2131231233
            val firstFrame = root.findViewById<FrameLayout>(id) ?: return@missing
            id = 2131231246
            val secondFrame = root.findViewById<FrameLayout>(id) ?: return@missing
            id = 2131231274
            val guideline = root.findViewById<Guideline>(id) ?: return@missing
            id = 2131231318
            val thirdImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231319
            val fourthImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231332
            val fifthImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231356
            val sixthImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231360
            val seventhImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231390
            val eighthImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131231408
            val ninthImage = root.findViewById<ImageView>(id) ?: return@missing
            id = 2131232090
            val firstText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232133
            val scrollView = root.findViewById<SpringScrollView>(id) ?: return@missing
            id = 2131232274
            val springLayout = root.findViewById<SpringLayout>(id) ?: return@missing
            id = 2131232304
            val secondText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232363
            val thirdText = root.findViewById<TextView>(id) ?: return@missing
            // Unlike the other ids, this one comes from the R class of an imported SDK package
            // rather than from a literal.
            id = com.kwad.sdk.R.id.title
            val title = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232442
            val fourthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232444
            val fifthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232445
            val sixthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232453
            val seventhText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232456
            val eighthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232489
            val ninthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232517
            val tenthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232519
            val eleventhText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232533
            val twelfthText = root.findViewById<TextView>(id) ?: return@missing
            id = 2131232542
            val thirteenthText = root.findViewById<TextView>(id) ?: return@missing
            // The argument order must match the binding constructor; scrollView and springLayout
            // are passed in the reverse of their lookup order. The cast assumes the layout's top
            // element is a ConstraintLayout and throws ClassCastException otherwise.
            return JointMemberFragmentBinding(
                root as ConstraintLayout,
                firstView, secondView, firstImage, secondImage, firstConstraint,
                secondConstraint, group, firstFrame, secondFrame,
                guideline, thirdImage, fourthImage, fifthImage, sixthImage,
                seventhImage, eighthImage, ninthImage, firstText, springLayout,
                scrollView, secondText, thirdText, title, fourthText,
                fifthText, sixthText, seventhText, eighthText, ninthText,
                tenthText, eleventhText, twelfthText, thirteenthText,
            )
        }
        // Reached only after an early exit; getResourceName throws Resources.NotFoundException if
        // id has no resource entry.
        val resourceName = root.resources.getResourceName(id)
        // The message is the prefix followed by a name in the form package:type/entry.
        throw NullPointerException("Missing required view with ID: ".concat(resourceName))
    }

}

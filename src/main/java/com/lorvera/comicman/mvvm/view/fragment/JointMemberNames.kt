package com.lorvera.comicman.mvvm.view.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorvera.comicman.databinding.JointMemberFragmentBinding
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView
import java.util.WeakHashMap

/* The joint-member page's views under the short names JoIntFragment reads them by. */

/** The user card's background. */
val JointMemberFragmentBinding.b: View get() = bgUserContent

/** The veil over the code while the user is no joint member. */
val JointMemberFragmentBinding.c: View get() = viewNotMember

/** The coupon bar above the pay button. */
val JointMemberFragmentBinding.d: ImageView get() = ivCoupon

/** The light top bar. */
val JointMemberFragmentBinding.e: FrameLayout get() = fl

/** The dark top bar that fades in over it. */
val JointMemberFragmentBinding.f: FrameLayout get() = flTopBlack

val JointMemberFragmentBinding.g: ImageView get() = ivBack
val JointMemberFragmentBinding.h: ImageView get() = ivBackBlack

/** The user's avatar. */
val JointMemberFragmentBinding.i: ImageView get() = ivHead

val JointMemberFragmentBinding.j: ImageView get() = ivService
val JointMemberFragmentBinding.k: ImageView get() = ivServiceBlack

/** The header picture, stretched on over-scroll. */
val JointMemberFragmentBinding.l: ImageView get() = ivBanner

/** The plan's price. */
val JointMemberFragmentBinding.m: TextView get() = tvPrice

val JointMemberFragmentBinding.n: SpringScrollView get() = scrollView
val JointMemberFragmentBinding.o: SpringLayout get() = springLayout

/** The copy-code button. */
val JointMemberFragmentBinding.p: TextView get() = tvCopy

/** The coupon's amount. */
val JointMemberFragmentBinding.r: TextView get() = tvCoupon

/** The saving against the original price. */
val JointMemberFragmentBinding.s: TextView get() = tvDiscount

val JointMemberFragmentBinding.t: TextView get() = tvDownload
val JointMemberFragmentBinding.u: TextView get() = tvHelp
val JointMemberFragmentBinding.v: TextView get() = tvPay

/** The redemption code. */
val JointMemberFragmentBinding.w: TextView get() = tvCode

val JointMemberFragmentBinding.x: TextView get() = tvService

private val payCallbacks = WeakHashMap<JoIntFragment, (Int, Int) -> Unit>()

/**
 * The home tab's listener of this page's scrolling: (bottom of the user card, scroll offset), as
 * JointMemberScrollListener reports it.
 */
var JoIntFragment.payCallback: ((Int, Int) -> Unit)?
    get() = payCallbacks[this]
    set(value) {
        payCallbacks[this] = value
    }

/** Java's String.concat. */
fun String.concat(other: String): String = this + other

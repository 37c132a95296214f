package com.lorvera.comicman.mvvm.view.fragment

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.JointMemberSuccessDialog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.DialogJointMemberSuccessBinding
import com.lorvera.comicman.databinding.JointMemberFragmentBinding
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.base.AbstractDialogFragment
import com.melvitix.tools.widget.nestedscrolling.SpringLayout
import com.melvitix.tools.widget.nestedscrolling.SpringScrollView

/* The joint membership page's views (layout joint_member_fragment) under the single-letter names
 * JoIntFragment reads, and the helpers it calls by their short names. */

/** The pay bar, hidden for joint members. */
val JointMemberFragmentBinding.c: ConstraintLayout get() = clUnionPay

/** The coupon bar's group. */
val JointMemberFragmentBinding.d: Group get() = groupUnionCoupon

/** The top bar over the banner. */
val JointMemberFragmentBinding.e: FrameLayout get() = fl

/** The white top bar. */
val JointMemberFragmentBinding.f: FrameLayout get() = flTopBlack

val JointMemberFragmentBinding.g: ImageView get() = ivBack
val JointMemberFragmentBinding.h: ImageView get() = ivBackBlack
val JointMemberFragmentBinding.i: ImageView get() = ivUnionHead
val JointMemberFragmentBinding.j: ImageView get() = ivService
val JointMemberFragmentBinding.k: ImageView get() = ivServiceBlack
val JointMemberFragmentBinding.l: ImageView get() = ivUnionBanner

/** The price after the voucher. */
val JointMemberFragmentBinding.m: TextView get() = tvUnionPrice
val JointMemberFragmentBinding.n: SpringScrollView get() = scrollUnion
val JointMemberFragmentBinding.o: SpringLayout get() = springLayout

/** The copy-code button. */
val JointMemberFragmentBinding.p: TextView get() = tvUnionCopy

/** The voucher's time left. */
val JointMemberFragmentBinding.q: TextView get() = tvUnionCountdown

/** The voucher's amount. */
val JointMemberFragmentBinding.r: TextView get() = tvUnionCoupon

/** What the plan saves. */
val JointMemberFragmentBinding.s: TextView get() = tvUnionDiscount

/** The novel app's download button. */
val JointMemberFragmentBinding.t: TextView get() = tvUnionDownload
val JointMemberFragmentBinding.u: TextView get() = tvHelp

/** The pay button. */
val JointMemberFragmentBinding.v: TextView get() = tvPay

/** The redemption code. */
val JointMemberFragmentBinding.w: TextView get() = tvUnionCode
val JointMemberFragmentBinding.x: TextView get() = tvService

/** MiscUtils.buildPageEventMap: an event map of entryKey to entryValue and secondKey to secondValue. */
fun a.O(
    firstKey: String, firstValue: String, duplicateKey: String, duplicateValue: String,
    entryKey: String, entryValue: String, secondKey: String, secondValue: String
): LinkedHashMap<String, String> = MiscUtils.buildPageEventMap(
    firstKey, firstValue, duplicateKey, duplicateValue, entryKey, entryValue, secondKey, secondValue
)

fun ShanYanUtils.getInstance(): ShanYanUtils = this

/** The checkout desk's voucher amount, taken off the shown prices. */
var CashierDeskDialog.c: Int
    get() = discount
    set(value) {
        discount = value
    }

fun <B : ViewBinding> AbstractDialogFragment<B>.setBindingInitializer(onBinding: (B) -> Unit) = setOnBinding(onBinding)

fun AbstractDialogFragment<*>.show(manager: FragmentManager) = showIfNotAdded(manager)

/** The success sheet's views. */
val JointMemberSuccessDialog.b: DialogJointMemberSuccessBinding get() = binding

/** The success sheet's button to the joint membership page. */
val DialogJointMemberSuccessBinding.c: TextView get() = tvCopy

/** The success sheet's dismiss callback. */
var JointMemberSuccessDialog.c_3: (() -> Unit)?
    get() = onDismissCallback
    set(value) {
        onDismissCallback = value
    }

/** Shows the success sheet. */
fun JointMemberSuccessDialog.a() = show()

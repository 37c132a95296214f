package com.lorvera.comicman.mvvm.view.fragment

import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.a3.a
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.dialog.JointMemberSuccessDialog
import com.bytedance.sdk.commonsdk.biz.proguard.util.MiscUtils
import com.lorvera.comicman.databinding.DialogJointMemberSuccessBinding
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import com.melvitix.tools.base.AbstractDialogFragment

/* The helpers JoIntFragment calls by their short names (its views' letters: JointMemberNames.kt). */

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

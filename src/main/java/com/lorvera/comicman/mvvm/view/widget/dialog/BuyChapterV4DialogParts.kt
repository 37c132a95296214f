package com.lorvera.comicman.mvvm.view.widget.dialog

import android.app.Dialog
import android.view.KeyEvent
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.cashier.CashierDeskDialog
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.bytedance.sdk.commonsdk.biz.proguard.home.VoucherViewHolder
import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore
import com.lorvera.comicman.mvvm.model.bean.PayItem
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.adapter.ReadCouponDialogAdapter
import com.lorvera.comicman.mvvm.view.adapter.ReadVipV3ViewAdapter
import com.lorvera.comicman.mvvm.view.utils.ShanYanUtils
import java.util.WeakHashMap

/* What the reader's buy sheet (BuyChapterV4Dialog) calls under the names it was written with. */

/** The app store under its short name: b.K is the store, b.K.a() whether the coupon (ad-unlock) mode applies. */
typealias b = AppStore

val AppStore.K: AppStore
    get() = this

fun AppStore.a(): Boolean = isCouponUsable()

/** Whether the sheet closes after its own actions (autoDismiss). */
var com.bytedance.sdk.commonsdk.biz.proguard.h7.b.b: Boolean
    get() = autoDismiss
    set(value) {
        autoDismiss = value
    }

private val backPressHooks = WeakHashMap<Dialog, com.bytedance.sdk.commonsdk.biz.proguard.h7.a.a>()

/** Told of a back press on the sheet's dialog, before the back press cancels it. */
var Dialog.a: com.bytedance.sdk.commonsdk.biz.proguard.h7.a.a?
    get() = backPressHooks[this]
    set(value) {
        if (value == null) backPressHooks.remove(this) else backPressHooks[this] = value
        setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                backPressHooks[dialog as Dialog]?.a()
            }
            false
        }
    }

var ReadVipV3ViewAdapter.selectedPosition: Int
    get() = mSelectedPosition
    set(value) {
        mSelectedPosition = value
    }

val ReadVipV3ViewAdapter.selectedFlags: MutableList<Boolean>
    get() = mSelectedStatus

val ReadVipV3ViewAdapter.payItems: List<PayItem>?
    get() = mData

fun ReadVipV3ViewAdapter.selectItem(position: Int) = setSelectItem(position)

fun ReadCouponDialogAdapter.setHolders(holders: List<BaseBindingHolder<*, *>>) = setItems(holders)

/** Called when the voucher row's countdown ends. */
var VoucherViewHolder.g: (() -> Unit)?
    get() = onFinished
    set(value) {
        onFinished = value
    }

/** The voucher amount taken off the plan price on the checkout desk. */
var CashierDeskDialog.c: Int
    get() = discount
    set(value) {
        discount = value
    }

fun ComicReadActivity.getPayDialog(): CashierDeskDialog = payDialog

/** The sheet counts how often it was shown in the reader. */
var ComicReadActivity.readCount: Int
    get() = readChapterCount
    set(value) {
        readChapterCount = value
    }

/** Undoes the sheet's showControls() once it is closed. */
fun ComicReadActivity.resetPageState() = hideControls()

/** Coupon mode: the reward video whose reward unlocks the chapter. */
fun ComicReadActivity.showCouponGroup(type: Int) = loadAdvertisement(type, null)

/** The checkout desk (order/desk) for the plan selected in the sheet; the key is a time stamp. */
fun n1.createOrder(key: String) = M(key)

fun ShanYanUtils.getInstance(): ShanYanUtils = this

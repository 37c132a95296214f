package com.bytedance.sdk.commonsdk.biz.proguard.dialog

import android.view.View
import androidx.viewbinding.ViewBinding
import com.bytedance.sdk.commonsdk.biz.proguard.base.BaseBindingHolder
import com.bytedance.sdk.commonsdk.biz.proguard.f6.n1
import com.lorvera.comicman.R
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.adapter.ReadCouponDialogAdapter
import com.lorvera.comicman.mvvm.view.adapter.ReadVipV3ViewAdapter

/* What BuyChapterItemCallback (a VIP plan tapped in the reader's buy sheet) calls under its own names. */

fun ReadVipV3ViewAdapter.selectItem(position: Int) = setSelectItem(position)

val ReadCouponDialogAdapter.holders: List<BaseBindingHolder<*, *>>
    get() = items

/** A story-plan row's "not chosen" mark and its check icon. */
val ViewBinding.gMark: View
    get() = root.findViewById<View>(R.id.g_mark)!!

val ViewBinding.ivCheck: View
    get() = root.findViewById<View>(R.id.iv_check)!!

/** The pay view model that opens the checkout desk for the chosen plan. */
fun ComicReadActivity.getOverlayManager(): n1 = payViewModel

/** Asks for the checkout desk (order/desk) again; the key is a time stamp. */
fun n1.refresh(key: String) = M(key)

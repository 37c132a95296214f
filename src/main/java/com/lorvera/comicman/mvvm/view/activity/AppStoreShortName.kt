package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.store.AppStore

/** The app store under the short name the reader's voucher callback reads it by (`b.K`). */
object b {
    @JvmField
    val K: AppStore = AppStore
}

/** Whether the user's coupon can be used now (status and type both 2). */
fun AppStore.a(): Boolean = isCouponUsable()

package com.lorvera.comicman.mvvm.view.utils

import com.bytedance.sdk.commonsdk.biz.proguard.cashier.VerifyWechatDialog
import com.bytedance.sdk.commonsdk.biz.proguard.popup.BottomSheet

/** The "pay app not installed" dialog's sheet, under the name PayUtils reads. */
val VerifyWechatDialog.b: BottomSheet
    get() = popup

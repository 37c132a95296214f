package com.bytedance.sdk.commonsdk.biz.proguard.i6

import com.bytedance.sdk.commonsdk.biz.proguard.comicread.LoginDialogBinder
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.NewUserBindingInflater
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.NewUserDialogBinder
import com.bytedance.sdk.commonsdk.biz.proguard.comicread.RewardVideoAdListener2

/* The reader's ad and dialog helpers under the short names it calls them by. */

/** The reward-video listener of a reader unlock (`j(activity, scene, autoPlay)`). */
typealias j = RewardVideoAdListener2

/** The login prompt's binder (`u(fragment)`). */
typealias u = LoginDialogBinder

/** The new-user prompt's binder (`w(fragment, activity)`). */
typealias w = NewUserDialogBinder

/** The new-user prompt's inflater (`x.c`). */
object x {
    @JvmField
    val c = NewUserBindingInflater
}

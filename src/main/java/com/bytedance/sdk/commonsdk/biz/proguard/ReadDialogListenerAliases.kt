package com.bytedance.sdk.commonsdk.biz.proguard

import com.bytedance.sdk.commonsdk.biz.proguard.util2.ActivityStack
import com.lorvera.comicman.mvvm.model.bean.Config
import com.lorvera.comicman.mvvm.model.bean.VoucherDetail
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivityUnlockDialogInit
import com.melvitix.tools.base.FastDialogFragment

/** The ad-unlock dialog's buttons (0 VIP page, 1 close, 2 reward video) under the name ComicReadActivityUnlockDialogInit imports. */
typealias z = DialogClickListener2

/** The run-out dialog's buttons (0 close, 1 VIP page) under the name UnlockChapterDialogBinder imports. */
typealias l = CannotWaitClickListener

/** The read-page VIP dialog's buttons under the name ComicReadActivityVipDialogInit imports. */
typealias j = ReadVipClickListener

/** The activity stack under the instance name DialogClickListener2 reads. */
val ActivityStack.instance: ActivityStack
    get() = this

fun Config.getWeekVip(): Boolean = weekVip

fun VoucherDetail.getType(): Int = type

/** The unlock dialog's activity and fragment under their captured-variable names. */
val ComicReadActivityUnlockDialogInit.`val$activity`: ComicReadActivity
    get() = activity

val ComicReadActivityUnlockDialogInit.`val$fragment`: FastDialogFragment<*>
    get() = fragment

/**
 * The unlock dialog's "watch a video" button: the reward video of the given type, whose reward
 * unlocks the chapter. The last argument is the mask of the arguments left at their defaults.
 */
fun ComicReadActivity.Companion.watchAdUnlock(activity: ComicReadActivity, type: Int, worthless: Boolean?, mask: Int) =
    activity.loadAdvertisement(type, worthless)

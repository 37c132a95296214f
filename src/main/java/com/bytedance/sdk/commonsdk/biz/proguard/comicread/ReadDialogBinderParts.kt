package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.lorvera.comicman.databinding.DialogUnfavoriteBinding
import com.lorvera.comicman.mvvm.view.activity.ComicReadActivity
import com.melvitix.tools.base.AbstractDialogFragment

/* What the reader's new-user, VIP-update and the details page's unfavorite dialogs call under their own names. */

fun AbstractDialogFragment<*>.attachedContext(): Context = requiredContext

/** The new-user gift: the reward video of the given type (2 doubles the gift). */
fun ComicReadActivity.performAction(type: Int) = loadAdvertisement(type, null)

/** The unfavorite dialog's close icon and confirm button. */
val DialogUnfavoriteBinding.ivClose: ImageView
    get() = ivDismiss

val DialogUnfavoriteBinding.btnConfirm: View
    get() = btPositive

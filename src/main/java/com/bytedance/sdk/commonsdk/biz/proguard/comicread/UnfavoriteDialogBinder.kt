/*
 * Binds the unfavourite dialog by giving the close icon and the confirm button a
 * DismissingClickListener each. The close icon gets 0 and the confirm button gets 1, and both
 * listeners hold this binder for the fragment and activity.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import com.bytedance.sdk.commonsdk.biz.proguard.DismissingClickListener
import com.lorvera.comicman.databinding.DialogUnfavoriteBinding
import com.lorvera.comicman.mvvm.view.activity.ComicDetailsActivity
import com.melvitix.tools.base.FastDialogFragment

class UnfavoriteDialogBinder(
    val fragment: FastDialogFragment<*>,
    val activity: ComicDetailsActivity
) : (DialogUnfavoriteBinding) -> Unit {
    override fun invoke(p1: DialogUnfavoriteBinding) {
        p1.ivClose.setOnClickListener(DismissingClickListener(0, this))
        p1.btnConfirm.setOnClickListener(DismissingClickListener(1, this))
    }
}

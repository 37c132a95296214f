/*
 * Dismisses the owning binder's dialog when invoked, ignoring whichever DialogInterface was passed
 * in.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.DialogInterface
import com.lorvera.comicman.mvvm.view.activity.UnlockChapterDialogBinder

class DismissDialogAction(
    val owner: UnlockChapterDialogBinder
) : (DialogInterface) -> Unit {
    override fun invoke(dialog: DialogInterface) {
        owner.dialog.dismiss()
    }
}

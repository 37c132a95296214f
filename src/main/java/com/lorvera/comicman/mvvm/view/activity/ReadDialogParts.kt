package com.lorvera.comicman.mvvm.view.activity

import android.widget.ImageView
import com.lorvera.comicman.databinding.DialogUnlockChapter2Binding
import com.melvitix.tools.base.AbstractDialogFragment

/* What the reader's unlock and VIP dialogs call under the names they were written with. */

/** Whether back cancels the dialog. */
var AbstractDialogFragment<*>.cancelable: Boolean
    get() = dialogCancelable
    set(value) {
        dialogCancelable = value
    }

/** The run-out dialog's picture, which also opens the VIP page when tapped. */
val DialogUnlockChapter2Binding.ivImage: ImageView
    get() = ivGuide

val DialogUnlockChapter2Binding.ivAction: ImageView
    get() = ivGuide

package com.lorvera.comicman.mvvm.view.activity

import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.databinding.DialogUnlockChapter2Binding
import com.lorvera.comicman.databinding.DialogUnlockChapterBinding
import com.melvitix.tools.base.FastDialogFragment

/* The reader names the unlock dialogs' inflater classes where it means their shared instances. */

/** The ad-unlock dialog (`j.U(DialogUnlockChapterInflater)`). */
fun j.U(inflater: DialogUnlockChapterInflater.Companion): FastDialogFragment<DialogUnlockChapterBinding> =
    j.U(inflater.INFLATER)

/** The "no ad unlocks left" dialog (`j.U(UnlockChapter2Inflater)`). */
fun j.U(inflater: UnlockChapter2Inflater.Companion): FastDialogFragment<DialogUnlockChapter2Binding> =
    j.U(inflater.INFLATER)

package com.lorvera.comicman.mvvm.view.activity

import android.view.LayoutInflater
import com.bytedance.sdk.commonsdk.biz.proguard.x5.j
import com.lorvera.comicman.databinding.DialogUnlockChapter2Binding
import com.lorvera.comicman.databinding.DialogUnlockChapterBinding
import com.melvitix.tools.base.AbstractDialogFragment
import com.melvitix.tools.base.FastDialogFragment

/*
 * The reader names the unlock dialogs' inflater classes where it means their shared instances,
 * and hands the run-out dialog its binder object; both are called through their invoke.
 */

/** The ad-unlock dialog (`j.U(DialogUnlockChapterInflater)`). */
fun j.U(inflater: DialogUnlockChapterInflater.Companion): FastDialogFragment<DialogUnlockChapterBinding> =
    j.U { layoutInflater: LayoutInflater -> inflater.INFLATER.invoke(layoutInflater) }

/** The "no ad unlocks left" dialog (`j.U(UnlockChapter2Inflater)`). */
fun j.U(inflater: UnlockChapter2Inflater.Companion): FastDialogFragment<DialogUnlockChapter2Binding> =
    j.U { layoutInflater: LayoutInflater -> inflater.INFLATER.invoke(layoutInflater) }

/** Binds the "no ad unlocks left" dialog once its views exist. */
fun AbstractDialogFragment<DialogUnlockChapter2Binding>.applyOnBinding(binder: UnlockChapterDialogBinder) =
    setOnBinding { binding -> binder.invoke(binding) }

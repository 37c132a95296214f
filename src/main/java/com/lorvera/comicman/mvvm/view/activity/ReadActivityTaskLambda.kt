/*
 * Wraps two no-argument actions on ComicReadActivity, selected by kind. Kind 0 shows the unlock
 * dialog, and kind 1 reloads the current chapter at its current index; other kinds throw.
 */
package com.lorvera.comicman.mvvm.view.activity

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ReadActivityTaskLambda(
    // selects which of the merged lambda bodies runs
    val kind: Int,
    val receiver: Any,
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> (receiver as ComicReadActivity).showUnlockDialog()

            1 -> {
                val activity = receiver as ComicReadActivity
                activity.loadChapter(activity.currentChapter, activity.chapterIndex)
            }

            else -> throw NullPointerException()
        }
    }
}

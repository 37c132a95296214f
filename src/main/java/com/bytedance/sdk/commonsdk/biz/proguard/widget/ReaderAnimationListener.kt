/*
 * Keeps the reader's isAnimating flag true from the start of an animation until it ends or is
 * cancelled. Clearing the flag in both callbacks is harmless, since Android follows a cancel with
 * an end call.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView

class ReaderAnimationListener(
    private val recyclerView: ComicReadRecyclerView
) : AnimatorListenerAdapter() {
    override fun onAnimationCancel(animation: Animator) {
        recyclerView.isAnimating = false
    }

    override fun onAnimationEnd(animation: Animator) {
        recyclerView.isAnimating = false
    }

    override fun onAnimationStart(animation: Animator) {
        recyclerView.isAnimating = true
    }
}

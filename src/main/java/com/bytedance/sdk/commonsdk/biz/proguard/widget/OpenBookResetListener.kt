/*
 * When the reset animation ends, it clears both bitmaps held by OpenBookView and resets
 * closeOnTouch, undoing the flag that the open listener sets. Start, cancel and repeat are
 * ignored.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.animation.Animator
import com.lorvera.comicman.mvvm.view.widget.OpenBookView

/**
 * 重置动画
 */
class OpenBookResetListener(private val bookView: OpenBookView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        bookView.sourceBitmap = null
        bookView.pageBitmap = null
        bookView.closeOnTouch = false
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

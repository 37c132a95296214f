/*
 * When the open animation ends, it sets closeOnTouch and then notifies the open listener, if one
 * is set. The other callbacks do nothing, so a cancelled animation still reaches onAnimationEnd.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.animation.Animator
import com.lorvera.comicman.mvvm.view.widget.OpenBookView

class OpenBookAnimatorListener(private val bookView: OpenBookView) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        val openListener = bookView.openListener
        bookView.closeOnTouch = true
        openListener?.onOpen()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}

/*
 * On each frame, copies the animated scale, tranX and tranY values into the reader's zoom and
 * offsets, then invalidates it so it redraws.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.widget

import android.animation.ValueAnimator
import com.lorvera.comicman.mvvm.view.widget.ComicReadRecyclerView

class ReaderZoomUpdateListener(private val recyclerView: ComicReadRecyclerView) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The animator must hold float values under these exact names; a missing name returns null
        // and the cast throws.
        val zoom = animation.getAnimatedValue("scale") as Float
        recyclerView.zoomScale = zoom
        val tranX = animation.getAnimatedValue("tranX") as Float
        val tranY = animation.getAnimatedValue("tranY") as Float
        recyclerView.offsetX = tranX
        recyclerView.offsetY = tranY
        recyclerView.invalidate()
    }
}

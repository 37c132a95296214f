/*
 * When the first price animation ends, starts a second 500 ms accelerating animation that moves
 * the shown price from the current item's discounted price to its full price. Each step is written
 * into binding.tvPrice.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicview

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.AccelerateInterpolator
import com.lorvera.comicman.databinding.ItemVipBinding
import com.lorvera.comicman.mvvm.view.adapter.SVipViewAdapter

//PriceAnimationListener.kt
class PriceAnimationListener(val binding:ItemVipBinding,val adapter:SVipViewAdapter) :
    Animator.AnimatorListener {
    override fun onAnimationStart(animator: Animator) {

    }

    override fun onAnimationEnd(animator: Animator) {
        adapter.currentItem?.let {

            var price = it.price
            price?.let {

                // Both ends are truncated to Int through toFloat().toInt(), so a discounted 19.9
                // and a price of 29.9 animate from 19 to 29. With no discounted price, both ends
                // equal the price.
                val animator = ValueAnimator.ofInt(
                    adapter.currentItem?.discountedPrice?.toFloat()?.toInt()
                        ?: it.toFloat().toInt(), it.toFloat().toInt()
                )
                animator.interpolator = AccelerateInterpolator()
                animator.duration = 500
                animator.addUpdateListener {
                    val value = it.animatedValue as Int
                    binding.tvPrice.text = "$value"
                }
                animator.start()
            }


        }

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }

}

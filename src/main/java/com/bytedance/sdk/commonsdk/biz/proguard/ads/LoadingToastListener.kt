package com.bytedance.sdk.commonsdk.biz.proguard.ads

import android.animation.Animator
import android.os.Handler
import android.view.ViewGroup
import com.lorvera.comicman.databinding.ToastLoaddingBinding

/**
 * Runs the same show/hide cycle as the status toast. Once the slide-in ends, it waits 3000 ms,
 * slides binding.fl back to translation 0, then removes binding.root from container. It expects
 * the slide-in to have moved fl away from 0.
 */
class LoadingToastListener(
    private val binding: ToastLoaddingBinding,
    private val container: ViewGroup,
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        // Delay hiding the toast after a few seconds
        Handler().postDelayed(
            object : Runnable {
                override fun run() {
                    // Animate the toast out of view and remove it from the container after animation ends
                    binding.fl
                        .animate()
                        .translationY(0f)
                        .setListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(animation: Animator) {}

                                override fun onAnimationEnd(animation: Animator) {
                                    // Remove the toast view from container once it's hidden
                                    container.removeView(binding.root)
                                }

                                override fun onAnimationCancel(animation: Animator) {}

                                override fun onAnimationRepeat(animation: Animator) {}
                            },
                        ).start()
                }
            },
            3000,
        )
    }

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}

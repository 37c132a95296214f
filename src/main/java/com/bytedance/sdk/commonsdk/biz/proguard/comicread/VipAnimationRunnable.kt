/*
 * Animates the price text into place on the SVIP adapter's binding when the delayed post from
 * VipDialogClickAction fires.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.comicread

import android.content.res.Resources
import android.util.TypedValue
import android.view.animation.AccelerateInterpolator
import com.bytedance.sdk.commonsdk.biz.proguard.comicview.PriceAnimationListener

class VipAnimationRunnable(
    private val owner: VipDialogClickAction
) : Runnable {
    override fun run() {
        val svipAdapter = owner.dialogListener.host.svipAdapter
        // offerType is raised from 0 before animating, so a second run finds it nonzero and does
        // nothing. The current item must also have the id "VIP_365".
        if (svipAdapter.offerType == 0 && svipAdapter.currentItem?.id == "VIP_365") {
            svipAdapter.offerType++
            svipAdapter.binding?.apply {
                tvPrice.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(500L)
                    .setInterpolator(AccelerateInterpolator())
                    .setListener(PriceAnimationListener(this, svipAdapter))
                    .start()
            }
        }
    }
}

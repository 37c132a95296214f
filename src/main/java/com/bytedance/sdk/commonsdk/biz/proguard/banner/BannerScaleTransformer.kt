/*
 * For display style 1, draws the centred banner page at full size and shrinks its neighbours
 * toward the banner's card scale. When a card offset is set, it also shifts the neighbours
 * sideways and lifts them in Z. Other styles leave the page unchanged.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melvitix.tools.widget.banner.Banner

class BannerScaleTransformer(private val banner: Banner) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val displayStyle = banner.displayStyle
        var position = position
        if (displayStyle == 1) {

            // Clamping keeps pages more than one slot away at the smallest scale, so target never
            // goes negative.
            position = if (position < -1) {
                -1.0f
            } else if (position > 1) {
                1.0f
            } else {
                position
            }
            // target is 1 at the centre and falls linearly to 0 one page away. For example,
            // position -0.25 gives 0.75.
            val target = run {
                if (position < 0) 1 + position else 1 - position
            }

            // A zero scale counts as unset; 0.8 is written back to the banner, so later calls
            // reuse it.
            if (banner.cardScale == 0.0f) {
                banner.cardScale = 0.8f
            }

            // With cardScale 0.8 and target 0.75, s = 0.8 + 0.2 × 0.75 = 0.95.
            val s = banner.cardScale + (1 - banner.cardScale) * target

            page.scaleX = s
            page.scaleY = s

            if (banner.cardOffset != 0.0f) {
                // The guard keeps cardOffset from being a divisor of zero. The centred page gets 1
                // - target = 0, so it does not move.
                page.translationX = -position * banner.width / banner.cardOffset * (1 - target)
                page.translationZ = target
            }
        }
    }
}

/*
 * Scales VIP pages by their distance from the centre. Style 1 also shifts neighbours sideways when
 * a card offset is set and lifts them in Z; style 2 only scales; other styles do nothing. Both
 * styles store a 0.8 default card scale when it is zero.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.banner

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.melvitix.tools.widget.banner.BannerVip

class VipScaleTransformer(private val vip: BannerVip) :
    ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val displayStyle = vip.displayStyle
        var position = position
        if (displayStyle == 1) {

            // Clamping keeps distant pages at the smallest scale, so target stays in [0, 1].
            position = if (position < -1) {
                -1.0f
            } else if (position > 1) {
                1.0f
            } else {
                position
            }
            // target is 1 at the centre and 0 one page away. For example, position 0.5 gives 0.5.
            val target = run {
                if (position < 0) 1 + position else 1 - position
            }

            // Zero counts as unset, and 0.8 is written back to vip.
            if (vip.cardScale == 0.0f) {
                vip.cardScale = 0.8f
            }

            // With 0.8 and target 0.5, s = 0.8 + 0.2 × 0.5 = 0.9.
            val s = vip.cardScale + (1 - vip.cardScale) * target

            page.scaleX = s
            page.scaleY = s

            if (vip.cardOffset != 0.0f) {
                // The non-zero guard protects the division. The centred page gets 1 - target = 0,
                // so it stays in place.
                page.translationX = -position * vip.width / vip.cardOffset * (1 - target)
                page.translationZ = target
            }
        } else if (displayStyle == 2) {

            position = if (position < -1) {
                -1.0f
            } else if (position > 1) {
                1.0f
            } else {
                position
            }
            val target = run {
                if (position < 0) 1 + position else 1 - position
            }

            // Shares the 0.8 default with style 1.
            if (vip.cardScale == 0.0f) {
                vip.cardScale = 0.8f
            }

            // Style 2 only scales; it sets no translation or Z.
            val scale = vip.cardScale + (1 - vip.cardScale) * target

            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
